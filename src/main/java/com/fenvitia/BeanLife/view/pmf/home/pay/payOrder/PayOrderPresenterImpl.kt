/*
 * Runs the pay-order screen's network calls against BeanApi and feeds the results to the view.
 * Each public load method turns the view's loading flag on, subscribes on the io scheduler,
 * observes on the main thread, and adds the Disposable to one shared CompositeDisposable. Success
 * paths either call an overloaded private onSuccess chosen by the result type or use an inline
 * lambda that also carries the caller's mode back; both switch loading off before calling the
 * view's show method, and every failure goes to onError. unsubscribe clears all pending requests
 * at once, and subscribe does nothing.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.payOrder

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.StoreInfoBean
import com.fenvitia.BeanLife.data.bean.StoreJoinActivityBean
import com.fenvitia.BeanLife.data.error.ErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Registers itself as the view's presenter during construction, so the view needs no separate
 * wiring call.
 */
class PayOrderPresenterImpl(private val dataSource: BeanApi,
                            val view: PayOrderContract.PayOrderView) : PayOrderContract.PayOrderPresenter {
    override fun loadStoreActivity(store_id: String) {
        // The loading flag is one boolean, so whichever request finishes first turns it off even
        // if others are still pending.
        view.setLoading(true)
        val disposable = dataSource.getStoreJoinActivity(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ storeActivity ->
                    onSuccess(storeActivity)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    /**
     * Kotlin picks among the onSuccess overloads by the result's static type; here a
     * StoreJoinActivityBean goes to showStoreActivity.
     */
    private fun onSuccess(bean: StoreJoinActivityBean) {
        view.setLoading(false)
        view.showStoreActivity(bean)
    }

    private fun onError(e: Throwable) {
        view.setLoading(false)
        // Loading is always turned off, but the view hears about the failure only when the
        // resolved code is -1, and then with null; any other code ends silently.
        val errorCode = ErrorHandler.resolveErrorCode(e)
        if (errorCode == -1) {
            view.showErrorCode(null)
        }
    }


    /**
     * Holds every in-flight request so unsubscribe can drop them together; assigned in init.
     */
    private val disposables: CompositeDisposable

    init {
        view.setPresenter(this)
        disposables = CompositeDisposable()

    }

    override fun loadOrderData(store_id: String) {
        view.setLoading(true)
        // The result is a DataBean, so the onSuccess overload for it calls showOrderData with no
        // mode.
        val disposable = dataSource.submitDataSimple(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    onSuccess(bean)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadBeanInfo() {
        view.setLoading(true)
        // Takes no store id; the result routes through the BeanInfoBean overload to showBeanInfo.
        val disposable = dataSource.getBeanInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    onSuccess(bean)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadRecommendedCoupons(store_id: String, pay_money: String, mode: Int) {

        view.setLoading(true)
        val disposable = dataSource.getRecommendCoupon(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    // Handled inline rather than through onSuccess so the caller's mode can be
                    // passed back with the coupons.
                    view.showRecommendedCoupons(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadUsableCoupons(store_id: String, pay_money: String, mode: Int) {
        view.setLoading(true)
        // getRecommendCouponAlt feeds showUsableRecommendedCoupons, separate from the plain
        // recommended list.
        val disposable = dataSource.getRecommendCouponAlt(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    view.showUsableRecommendedCoupons(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadPendingCoupons(store_id: String, pay_money: String, mode: Int) {

        view.setLoading(true)
        // The API method names do not match the view callbacks: getPayCouponListSecond answers
        // showPendingCoupons.
        val disposable = dataSource.getPayCouponListSecond(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    view.showPendingCoupons(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadUnusedCoupons(store_id: String, pay_money: String, mode: Int) {

        view.setLoading(true)
        // getPayCouponListThird answers showUnusedCoupons.
        val disposable = dataSource.getPayCouponListThird(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    view.showUnusedCoupons(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadExpiredCoupons(store_id: String, pay_money: String, mode: Int) {

        view.setLoading(true)
        // Plain getPayCouponList answers showExpiredCoupons.
        val disposable = dataSource.getPayCouponList(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    view.showExpiredCoupons(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadOtherCoupons(store_id: String, pay_money: String, mode: Int) {

        view.setLoading(true)
        // getPayCouponListAlt answers showOtherCoupons.
        val disposable = dataSource.getPayCouponListAlt(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    view.showOtherCoupons(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun loadCouponPreview(store_id: String, pay_money: String, discount: String, coupon_id: String?, activity_discount_id: String?, mode: Int) {

        view.setLoading(true)
        // Returns a DataBean like loadOrderData, but goes to showOrderDataWithMode so the view can
        // tell a price preview from the first order load.
        val disposable = dataSource.submitDataWithExtra(store_id,pay_money, discount, coupon_id, activity_discount_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.setLoading(false)
                    view.showOrderDataWithMode(bean, mode)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    override fun createPayOrder(store_id: String, store_name: String, discount: String, coupon_id: String?, activity_discount_id: String?, input_money: String, pay_money: String, use_bean: String) {

        view.setLoading(true)
        // Parameters are passed to the API in the same order they arrive; the CreatePayOrderBean
        // result reaches showCreatePayOrder through its onSuccess overload.
        val disposable = dataSource.createPayOrder(store_id, store_name, discount, coupon_id, activity_discount_id, input_money, pay_money, use_bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    onSuccess(bean)
                }, {

                    onError(it)
                })
        disposables.add(disposable)
    }

    private fun onSuccess(orderData: DataBean) {
        view.setLoading(false)
        view.showOrderData(orderData)
    }

    private fun onSuccess(beanInfo: BeanInfoBean) {
        view.setLoading(false)
        view.showBeanInfo(beanInfo)
    }

    private fun onSuccess(payOrder: CreatePayOrderBean) {
        view.setLoading(false)
        view.showCreatePayOrder(payOrder)
    }

    override fun loadStoreInfo(store_id: String) {
        view.setLoading(true)
        // The result goes through the StoreInfoBean overload to showStoreInfo.
        val disposable = dataSource.getStoreInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    onSuccess(bean)
                }, {
                    onError(it)
                })
        disposables.add(disposable)
    }

    private fun onSuccess(bean: StoreInfoBean) {
        view.setLoading(false)
        view.showStoreInfo(bean)
    }

    /**
     * Empty: requests start only when a load method is called.
     */
    override fun subscribe() {

    }


    override fun unsubscribe() {
        // clear disposes the held requests but leaves the composite usable, so load calls after
        // unsubscribe still subscribe and are tracked; dispose would make later adds dispose
        // immediately.
        disposables.clear()
    }
}
