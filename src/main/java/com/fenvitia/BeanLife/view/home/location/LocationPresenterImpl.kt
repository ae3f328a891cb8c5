/*
 * Loads one page of addresses for the view, showing loading during the request and hiding it on
 * both outcomes.
 */
package com.fenvitia.BeanLife.view.home.location

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LocationPresenterImpl(
        private val dataSource: BeanApi,
        val view: LocationContract.LocationView
) : LocationContract.LocationPresenter {
    /**
     * This init runs before disposables is initialised, as initialisers run in source order.
     * Nothing triggered by setPresenter may reach into disposables.
     */
    init {
        view.setPresenter(this)
    }

    private val disposables = CompositeDisposable()

    override fun getAddressList(page: Int) {
        view.showLoading(true)
        val d = dataSource.getAddressList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showAddressList(it)
                }, {
                    view.showLoading(false)
                    // Only an ErrorHandler result of -2 shows the network error; other failures
                    // just end loading.
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.onNetworkError()
                })
        disposables.add(d)
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun subscribe() {
    }
}
