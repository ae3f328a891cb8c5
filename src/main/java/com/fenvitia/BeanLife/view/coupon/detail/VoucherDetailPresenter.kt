/*
 * Runs the voucher detail, refund and share requests on the io scheduler and answers on the main
 * thread. Every subscription is kept in one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class VoucherDetailPresenter(private val dataSource: BeanApi,
                             private val view: VoucherDetailContract.View2) : VoucherDetailContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadCouponDetail(id: String) {
        disposables.add(dataSource.getVoucherDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The end of the refresh is reported before the detail is shown. On failure,
                    // onRefreshFinished(false) is the only view call, so the view's refresh state
                    // ends either way.
                    view.onRefreshFinished(true)
                    view.showVoucherDetail(it)
                }, {
                    view.onRefreshFinished(false)
                    ErrorHandler.resolveErrorCode(it)
                }))
    }

    override fun requestRefund(id: String) {
        // The refund answer is passed to the view untyped, and a failed refund reaches only
        // ErrorHandler.
        disposables.add(dataSource.couponApplyRefund(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onRefundSuccess(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun loadShareInfo(type: Int, couponId: String) {
        // type is sent as a decimal string, as in the purchase screen's share request, but here
        // without a loading state.
        disposables.add(dataSource.getWelfareShare(type.toString(), couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.shareMiniProgram(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
