/*
 * Maps each cart action to one BeanApi call and one view callback, all through request(), which
 * shows loading, runs the call on the io scheduler and on the main thread hides loading before the
 * callback. Errors never reach the callbacks; only a -1 result from resolveErrorCode shows the
 * network-error view. Pending calls live in compositeDisposable until unsubscribe clears it.
 */
package com.fenvitia.BeanLife.view.myCart

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.myCart.contract.CartPresenter
import com.fenvitia.BeanLife.view.myCart.contract.CartView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CartPresenterImpl(private val dataSource: BeanApi, private val view: CartView) : CartPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadCart() {
        request(dataSource.getShopCartList()) { view.showCart(it) }
    }

    override fun loadCartWithLocation(lat: String, lng: String) {
        request(dataSource.getActivitiesGoods(lat, lng)) { view.showActivityGoods(it) }
    }

    override fun saveCheckedIds(sku_id_all: String) {
        // Asks the server for the money of the given sku ids and passes the answer to showMoney.
        request(dataSource.getShopCartMoney(sku_id_all)) { view.showMoney(it) }
    }

    override fun updateCartNum(sku_id: String, num: Int, is_add: String) {
        // The view gets the num it sent, not a count from the answer, and only after the call
        // succeeds.
        request(dataSource.submitData(sku_id, num, is_add)) { view.updateSkuNum(sku_id, num) }
    }

    override fun deleteGoods(sku_id_all: String) {
        request(dataSource.delShopCartGoods(sku_id_all)) { view.onDeleteSuccess() }
    }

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
                    view.showNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
