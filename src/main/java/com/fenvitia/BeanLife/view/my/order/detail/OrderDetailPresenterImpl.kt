/*
 * Loads one order's detail by id on the io scheduler and shows it on the main thread, with the
 * loading indicator on during the request. Every failure, whatever its cause, hides the indicator
 * and shows the error view. unsubscribe clears the pending request.
 */
package com.fenvitia.BeanLife.view.my.order.detail

import com.fenvitia.BeanLife.data.BeanApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderDetailPresenterImpl(private val dataSource: BeanApi, private val view: OrderDetailContract.OrderDetailView) :
    OrderDetailContract.OrderDetailPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadOrderDetail(orderId: String) {
        view.showLoading(true)
        disposables.add(dataSource.getOrderInfoById(orderId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.showOrderInfo(it)
            }, {
                view.showLoading(false)
                view.showErrorView()
            }))
    }
}
