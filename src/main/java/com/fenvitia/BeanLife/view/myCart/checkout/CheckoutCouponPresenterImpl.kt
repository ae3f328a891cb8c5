/*
 * Fetches checkout coupon lists on the IO scheduler and hands them to the coupon view on the main
 * thread. position never goes to the server. The callback lambdas capture it with store_id and
 * return both, so the view knows which row a list belongs to. All subscriptions share one
 * CompositeDisposable.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.CheckoutCouponListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CheckoutCouponPresenterImpl(
        private val dataSource: BeanApi,
        val view: CheckoutCouponContract.CheckoutCouponView
) : CheckoutCouponContract.CheckoutCouponPresenter{

    /**
     * init blocks and property initialisers run in declaration order, so this runs before
     * disposables is assigned. The view must not start a load from inside setPresenter.
     */
    init {
        view.setPresenter(this)
    }

    private val disposables = CompositeDisposable()

    override fun loadCoupons(sku_id_all: String, store_id: String, position: Int, quick_order:String, num: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getCheckoutCoupons(sku_id_all, store_id, quick_order, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess(bean, store_id, position) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    private fun onSuccess(bean: CheckoutCouponListBean, store_id: String, position: Int) {
        view.setLoading(false)
        view.showCoupons(bean, store_id, position)
    }

    /**
     * Every failure hides the loader. Only code -1 also shows the no-network state, and any other
     * error shows nothing.
     */
    private fun onError(e: Throwable) {
        view.setLoading(false)
        val code = ErrorHandler.resolveErrorCode(e)
        //处理未知网络异常
        if (code == -1) {
            view.showNoNetwork()
        }
    }

    override fun loadSelectedCoupons(sku_id_all: String, store_id: String, position: Int, quick_order:String, num: String) {
        view.setLoading(true)
        val subscription = dataSource
                .getCheckoutCouponsAlt(sku_id_all, store_id, quick_order, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> onSuccess2(bean, store_id, position) },
                        { throwable -> onError(throwable) })
        disposables.add(subscription)
    }

    /**
     * It needs its own name because a Kotlin overload that differs only in nullability would
     * conflict with onSuccess.
     */
    private fun onSuccess2(bean: CheckoutCouponListBean?, store_id: String, position: Int) {
        view.setLoading(false)
        view.showSelectedCoupons(bean, store_id, position)
    }

    /**
     * clear disposes every pending request but keeps the container usable, so loads can be issued
     * again afterwards.
     */
    override fun unsubscribe() {
        disposables.clear()
    }

    override fun subscribe() {
    }
}
