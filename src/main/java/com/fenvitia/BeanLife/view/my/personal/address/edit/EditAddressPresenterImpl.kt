/*
 * Serves EditAddressContract's view. Each of the five calls hands its data-source request to
 * request, which shows the loading state and subscribes on an IO thread. On the main thread it
 * hides the loading state before calling the matching view method, or shows a network error only
 * when ErrorHandler resolves the failure to -1. Construction registers the presenter with the
 * view, and unsubscribe clears compositeDisposable.
 */
package com.fenvitia.BeanLife.view.my.personal.address.edit

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.AddressInfoBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EditAddressPresenterImpl(private val dataSource: BeanApi, private val view: EditAddressContract.EditAddressView) :
    EditAddressContract.EditAddressPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadAddress(address_id: String) {
        request(dataSource.getAddressInfo(address_id)) { view.showAddressInfo(it) }
    }

    override fun loadAreas(parent_id: String) {
        request(dataSource.getAreaList(parent_id)) { view.showAreaList(it) }
    }

    override fun addAddress(address: AddressInfoBean) {
        // The save answer is ignored, because onAddSuccess takes no data.
        request(dataSource.saveAddress(address)) { view.onAddSuccess() }
    }

    override fun updateAddress(address: AddressInfoBean) {
        // As with adding, only the success matters; the answer itself is not passed on.
        request(dataSource.updateAddress(address)) { view.onUpdateSuccess() }
    }

    override fun deleteAddress(address_id: String) {
        // The id passed in, not anything from the answer, goes to onDeleteSuccess.
        request(dataSource.deleteAddress(address_id)) { view.onDeleteSuccess(address_id) }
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
