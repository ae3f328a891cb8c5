/*
 * Presenter for the appointment screen. Each of the three actions passes one BeanApi observable to
 * the shared request helper. The helper turns loading on, runs the call on the io scheduler,
 * delivers on the main thread and sends the result to one view callback. All subscriptions share
 * one CompositeDisposable, so unsubscribe cancels any call still in flight and its result never
 * reaches the view.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReservePresenterImpl(private val dataSource: BeanApi, private val view: ReserveContract.ReserveView) :
    ReserveContract.ReservePresenter {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Registers itself with the view on construction, so building this object is all that is
     * needed for the view to get its presenter.
     */
    init {
        view.setPresenter(this)
    }

    override fun loadReserveList(longitude: String, latitude: String) {
        request(dataSource.getReserveList(longitude, latitude)) { view.showReserveList(it) }
    }

    override fun submitOrder(order_type: String, pay_type: String, store_id: String, goods_info: String, service_fee: String,
                             address_id: String, is_optimal: String, store_name: String, is_free: String) {
        // pay_type goes to the server and is also passed on to onOrderCreated with the new order.
        request(dataSource.createReserveOrder(order_type, pay_type, store_id, goods_info, service_fee, address_id,
            is_optimal, store_name, is_free)) { view.onOrderCreated(it, pay_type) }
    }

    override fun payOrder(order_sn: String, pay_type: String, pay_password: String, order_id: String) {
        // source "1": paid from the app
        request(dataSource.getPayInfoWithExtra(order_sn, "1", pay_type, pay_password, order_id)) { view.onPayInfo(it, pay_type) }
    }

    /**
     * Every failure turns loading off, but only a resolved code of -1 reaches the view, as a
     * network error. Any other code gives the view no callback, so the screen stays as it was.
     */
    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        view.showLoading(true)
        compositeDisposable.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                onSuccess(it)
            }, { throwable ->
                view.showLoading(false)
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    view.onNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
