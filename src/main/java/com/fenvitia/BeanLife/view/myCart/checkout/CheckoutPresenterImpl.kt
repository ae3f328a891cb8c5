/*
 * Drives the checkout screen. Each public method shows the loader and runs one BeanApi request on
 * the IO scheduler. On the main thread it passes the result to a private onSuccess overload, which
 * hides the loader and forwards the bean to the matching view callback; failures go to the shared
 * onError. The bean type the request emits picks the overload, so a second request with an
 * already-used bean type needs a new method name, as onSuccess2 shows. Requests are independent
 * and may overlap, and the loading flag is a plain boolean, so whichever finishes first turns it
 * off.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.CheckoutFreightMoneyBean
import com.fenvitia.BeanLife.data.bean.CheckoutRecommendAll
import com.fenvitia.BeanLife.data.bean.CheckoutRedCouponListBean
import com.fenvitia.BeanLife.data.bean.CouponFavorableMoneyBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DefaultAddressInfoBean
import com.fenvitia.BeanLife.data.bean.InterestsListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CheckoutPresenterImpl(
        private val dataSource: BeanApi,
        val view: CheckoutContract.CheckoutView) : CheckoutContract.CheckoutPresenter {

    /**
     * Property initialisers and init blocks run in declaration order, so this runs before
     * disposables is assigned. The view must not call a load method from inside setPresenter.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Holds every in-flight request of this presenter. It is only ever cleared, never replaced.
     */
    private val disposables = CompositeDisposable()

    override fun loadBeanInfo() {
        view.setLoading(true)
        val subscription = dataSource
                .getBeanInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: BeanInfoBean) {
        view.setLoading(false)
        view.showBeanInfo(bean)
    }

    /**
     * Shared by all requests: the loader is always hidden, and only code -1 from ErrorHandler also
     * triggers showNoNetwork. Any other error code leaves no visible message.
     */
    private fun onError(e: Throwable) {
        view.setLoading(false)
        val code = ErrorHandler.resolveErrorCode(e)
        //处理未知网络异常
        if (code == -1) {
            view.showNoNetwork()
        }
    }

    /**
     * The view receives a possibly null list together with the store_id it was requested for.
     */
    override fun loadInterests(store_id: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getInterestsList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean, store_id) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: InterestsListBean?, store_id: String) {
        view.setLoading(false)
        view.showInterests(bean, store_id)
    }

    /**
     * store_all goes to the server unchanged, and the red-coupon list comes back without a store
     * tag.
     */
    override fun loadRedCoupons(store_all: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getCheckoutRedCouponList(store_all)
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: CheckoutRedCouponListBean) {
        view.setLoading(false)
        view.showRedCoupons(bean)
    }

    override fun loadRecommendAll(store_coupon_all: String, store_discount_all: String, quick_order: String, num: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getCheckoutRecommendAll(store_coupon_all, store_discount_all, quick_order, num)
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        { all -> onSuccess(all) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(all: CheckoutRecommendAll) {
        view.setLoading(false)
        view.showRecommendAll(all)
    }

    /**
     * getCheckoutFreightMoney receives store_id before sku_id_all, the reverse of this method's
     * own parameter order.
     */
    override fun loadFreightMoney(sku_id_all: String, store_id: String, address_id: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getCheckoutFreightMoney(store_id, sku_id_all, address_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean, store_id) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: CheckoutFreightMoneyBean, store_id: String) {
        view.setLoading(false)
        view.showFreightMoney(bean, store_id)
    }

    /**
     * store_id is not sent to the API. It is only captured so the view can attach the discount,
     * which may be null, to the right store.
     */
    override fun loadCouponFavorableMoney(sku_id_all: String, coupon_id: String, store_id: String, quick_order: String, num: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getCouponFavorableMoney(sku_id_all, coupon_id, quick_order, num)
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean, store_id) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: CouponFavorableMoneyBean?, store_id: String) {
        view.setLoading(false)
        view.showCouponFavorableMoney(bean, store_id)
    }

    /**
     * coupon_all may be null and is passed through unchanged. The created order reaches the view
     * through showPayOrder.
     */
    override fun createPayOrder(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, coupon_all: String?, is_coupon: String) {
        view.setLoading(true)
        val subscription = dataSource
                .createPayOrderWithCoupon(goods_all, total_money, use_bean, bean_money, address_id, quick_order, coupon_all, is_coupon)
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    /**
     * Uses the shared onError, but reports success through onSuccess2 and showInterestPayOrder so
     * the view can tell an interest order from a coupon order.
     */
    override fun createInterestPayOrder(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, coupon_all: String?, interest_id: String) {
        view.setLoading(true)
        val subscription = dataSource
                .createPayOrderAlt(goods_all, total_money, use_bean, bean_money, address_id, quick_order, coupon_all, interest_id)
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess2(bean) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: CreatePayOrderBean) {
        view.setLoading(false)
        view.showPayOrder(bean)
    }

    /**
     * It has its own name because onSuccess(CreatePayOrderBean) already forwards to showPayOrder.
     */
    private fun onSuccess2(bean: CreatePayOrderBean) {
        view.setLoading(false)
        view.showInterestPayOrder(bean)
    }

    override fun loadDefaultAddress() {
        view.setLoading(true)
        val subscription = dataSource
                .getDefaultAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: DefaultAddressInfoBean) {
        view.setLoading(false)
        view.showDefaultAddress(bean)
    }

    /**
     * clear disposes all pending requests but leaves the container reusable, so the presenter can
     * load again afterwards.
     */
    override fun unsubscribe() {
        disposables.clear()
    }

    /**
     * Nothing loads on subscribe, so the view must call the load methods itself.
     */
    override fun subscribe() {

    }
}
