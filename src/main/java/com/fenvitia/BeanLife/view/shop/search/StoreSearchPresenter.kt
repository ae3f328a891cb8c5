/*
 * Loads a store's hot search words and runs in-store searches, each on the io scheduler with
 * results delivered to the view on the main thread. Only searches drive the loading state. The
 * hot-word request shows nothing while it runs and nothing on failure.
 */
package com.fenvitia.BeanLife.view.shop.search

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * api/search/storeHot and api/search/searchInStore.
 */
class StoreSearchPresenter(private val dataSource: BeanApi, private val view: StoreSearchContract.View) :
    StoreSearchContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadHotData(storeId: String) {
        disposables.add(dataSource.getSearchStoreHot(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showHotData(it) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun searchInStore(storeId: String, search: String) {
        // Turned on before subscribing and turned off in both the success and the error callback,
        // so a failed search does not leave loading shown.
        view.setLoading(true)
        disposables.add(dataSource.searchInStore(storeId, search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // hideLoading runs before the result reaches the view.
                view.hideLoading()
                view.onSearchInStoreResult(it)
            }) { e ->
                view.hideLoading()
                ErrorHandler.resolveErrorCode(e)
            })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
