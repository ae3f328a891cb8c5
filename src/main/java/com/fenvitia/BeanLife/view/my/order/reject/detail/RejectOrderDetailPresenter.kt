/*
 * Loads one after-sale request for RejectOrderContract.View2. loadRefundInfo shows the loading
 * state and fetches by id on an IO thread. On the main thread it then hides the loading state and
 * passes the result on, or shows a network error only when ErrorHandler resolves the failure to
 * -1. Constructing the presenter registers it with the view, and unsubscribe clears pending
 * requests.
 */
package com.fenvitia.BeanLife.view.my.order.reject.detail

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RejectOrderDetailPresenter(private val dataSource: BeanApi, private val view: RejectOrderContract.View2) :
    RejectOrderContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadRefundInfo(refundOrderId: String) {
        view.showLoading(true)
        disposables.add(dataSource.getAfterSaleInfo(refundOrderId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.showAfterSaleInfo(it)
            }, {
                view.showLoading(false)
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
