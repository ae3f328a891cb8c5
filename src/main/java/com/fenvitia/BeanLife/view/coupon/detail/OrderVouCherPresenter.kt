/*
 * Backs the voucher purchase screen through PayResultContract. It requests welfare share data for
 * a coupon and shows a loading state while the request runs.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderVouCherPresenter(private val dataSource: BeanApi,
                            private val view: PayResultContract.PayResultView) : PayResultContract.PayResultPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun getWelfareShare(type: Int, couponId: String) {
        view.showLoading(true)
        // The Int type is sent as its decimal string, e.g. 2 becomes "2". Loading is turned off
        // first in both callbacks, and only a success reaches shareWelfare.
        disposables.add(dataSource.getWelfareShare(type.toString(), couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.shareWelfare(it)
                }, {
                    view.showLoading(false)
                    ErrorHandler.resolveErrorCode(it)
                }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
