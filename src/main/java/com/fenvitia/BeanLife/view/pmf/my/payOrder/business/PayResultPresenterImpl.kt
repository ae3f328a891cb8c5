/*
 * Implements PayResultContract through one helper, call, which runs a request on the io scheduler,
 * answers on the main thread and keeps it until unsubscribe. Order info, cancelling, and claiming
 * a reward or coupons show loading; the activity status and the coupon check run without it. Most
 * errors go through networkError, which tells the view only on code -1.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder.business

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PayResultPresenterImpl(private val dataSource: BeanApi,
                             val view: PayResultContract.PayResultView) : PayResultContract.PayResultPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    /**
     * With loading set, the spinner is hidden on both success and error, before the callback runs.
     */
    private fun <T : Any> call(request: Observable<T>, loading: Boolean, onError: (Throwable) -> Unit, onNext: (T) -> Unit) {
        if (loading) view.showLoading(true)
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if (loading) view.showLoading(false)
                    onNext(bean)
                }, { e ->
                    if (loading) view.showLoading(false)
                    onError(e)
                }))
    }

    private fun networkError(e: Throwable) {
        if (ErrorHandler.resolveErrorCode(e) == -1) {
            view.onNetworkError()
        }
    }

    override fun loadOrderInfo(orderSn: String, isNext: Boolean) {
        call(dataSource.getOrderInfo(orderSn, "1"), true, ::networkError) { view.onOrderInfoLoaded(it, isNext) }
    }

    override fun cancelOrder(orderId: String) {
        call(dataSource.cancelOrder(orderId), true, ::networkError) { view.onCancelOrderSuccess() }
    }

    override fun loadActivityStatus(storeId: String, type: String) {
        call(dataSource.getActivityStatus(storeId, type), false, ::networkError) { view.onActivityStatusLoaded(it) }
    }

    override fun claimActivityReward(storeId: String, orderId: String) {
        call(dataSource.getPayReward(storeId, orderId), true, ::networkError) { view.onPayRewardLoaded(it) }
    }

    override fun pollPayStatus(storeId: String, payMoney: String, orderId: String) {
        // Adds the id held by UserSessionStore. Errors are resolved but never reach the view.
        call(dataSource.checkCouponReceive(storeId, payMoney, UserSessionStore.getInstance().id, orderId), false,
                { ErrorHandler.resolveErrorCode(it) }) { view.onCouponChecked(it) }
    }

    /** A refused claim means there is nothing left to claim. */
    override fun claimCoupon(storeId: String, orderId: String, type: String) {
        // The order id goes before the store id here, unlike in this method's parameters. Error
        // code -1 reports a network error, and every other error ends as onCouponClaimed.
        call(dataSource.getExchangeCouponSpree(orderId, storeId, type), true, {
            if (ErrorHandler.resolveErrorCode(it) == -1) view.onNetworkError() else view.onCouponClaimed()
        }) { view.onExchangeCouponSpree(it, type) }
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Drops pending requests, and the presenter stays usable.
        disposables.clear()
    }
}
