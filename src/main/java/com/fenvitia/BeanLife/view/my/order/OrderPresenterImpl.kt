/*
 * Runs the order list and the three row actions for an OrderView. Each call turns the loading
 * indicator on, runs its BeanApi request on the io scheduler, then on the main thread turns the
 * indicator off and hands back the result or a network error. Cancel, confirm and delete share one
 * path that reports a fixed message on success. Every request lives in one CompositeDisposable,
 * which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.my.order

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderPresenterImpl(private val dataSource: BeanApi, private val view: OrderContract.OrderView) :
    OrderContract.OrderPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadOrderList(type: String, page: Int) {
        view.showLoading(true)
        disposables.add(dataSource.getOrderList(type, page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.showOrderList(it)
            }, {
                view.showLoading(false)
                // Only a -1 from ErrorHandler.resolveErrorCode shows the network error; any other
                // failure just hides the loading indicator.
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }

    override fun cancelOrder(orderId: String) = change(dataSource.closeCartOrder(orderId), "订单已取消")

    override fun confirmReceive(orderId: String) = change(dataSource.confirmOrder(orderId), "已确认收货")

    override fun deleteOrder(orderId: String) = change(dataSource.delOrder(orderId), "订单已删除")

    private fun change(request: Observable<ArrayList<Any>>, message: String) {
        view.showLoading(true)
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.onOrderChanged(message)
            }, {
                view.showLoading(false)
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
