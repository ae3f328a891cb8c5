/*
 * Loads one order's logistics for TransportContract's view. loadTransport shows the loading state
 * and fetches by order id on an IO thread. On the main thread it then hides the loading state and
 * passes the result on, or shows a network error only when ErrorHandler resolves the failure to
 * -1. Construction registers the presenter with the view, and unsubscribe clears pending requests.
 */
package com.fenvitia.BeanLife.view.my.order.transport

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class TransportPresenterImpl(private val dataSource: BeanApi, private val view: TransportContract.TransportView) :
    TransportContract.TransportPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadTransport(orderId: String) {
        view.showLoading(true)
        disposables.add(dataSource.getOrderTransport(orderId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.showTransport(it)
            }, {
                view.showLoading(false)
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
