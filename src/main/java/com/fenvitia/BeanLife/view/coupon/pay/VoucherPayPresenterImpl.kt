/*
 * Drives the voucher checkout. payVoucher places the order and routes the result by pay type, and
 * queryPayResult checks whether an order has been paid. Both share the failed handler and the
 * disposables container, which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.coupon.pay

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.VoucherPayInfoBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class VoucherPayPresenterImpl(private val dataSource: BeanApi,
                              private val view: VoucherPayContract.VoucherPayView) : VoucherPayContract.VoucherPayPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Sent as the source argument with every voucher order request.
     */
    private val source = "app"

    init {
        view.setPresenter(this)
    }

    /**
     * Hides loading even for queryPayResult, which never showed it. The network error is shown
     * only when ErrorHandler returns -1.
     */
    private fun failed(e: Throwable) {
        view.showLoading(false)
        if (ErrorHandler.resolveErrorCode(e) == -1) {
            view.showNetworkError()
        }
    }

    override fun payVoucher(couponId: String, number: String, payPassword: String, payType: String) {
        view.showLoading(true)
        disposables.add(dataSource.getVoucherPayInfo(couponId, number, payType, source, payPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    // For app payments the returned bean is passed to the view to start the
                    // payment. For other types the server response already means the order is
                    // paid.
                    if (payType == "1" || payType == "2") {
                        view.startPay(it, payType)
                    } else {
                        view.onPaySuccess(it)
                    }
                }, ::failed))
    }

    override fun queryPayResult(orderId: String) {
        disposables.add(dataSource.getVoucherOrderInfo(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only status 1 counts as paid; the success bean is rebuilt from orderId and
                    // order_sn, with its last two fields left empty. Any other status resets the
                    // view.
                    if (it.order_info.status == 1) {
                        view.onPaySuccess(VoucherPayInfoBean(orderId, it.order_info.order_sn, "", ""))
                    } else {
                        view.onReset()
                    }
                }, ::failed))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
