/*
 * Fetches appointment orders for ReserveOrderContract's view. Both loads go through load, which
 * shows the loading state and runs the request on an IO thread. On the main thread it hides the
 * loading state before handing the result to its show callback. Constructing the presenter
 * registers it with the view, and unsubscribe clears every pending request.
 */
package com.fenvitia.BeanLife.view.my.order.reserve

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReserveOrderPresenterImpl(private val dataSource: BeanApi, private val view: ReserveOrderContract.ReserveOrderView) :
    ReserveOrderContract.ReserveOrderPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadReserveOrderList(page: Int) = load(dataSource.getReserveOrderList(page)) { view.showReserveOrderList(it) }

    override fun loadReserveOrderInfo(id: String) = load(dataSource.getReserveOrderInfo(id)) { view.showReserveOrderInfo(it) }

    private fun <T : Any> load(request: Observable<T>, show: (T) -> Unit) {
        view.showLoading(true)
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                show(it)
            }, {
                view.showLoading(false)
                // Only a failure that ErrorHandler resolves to -1 shows the network error; other
                // codes show nothing here.
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
