/*
 * Implements the home presenter by running each BeanApi request on the io scheduler and handing
 * its result to the view on the Android main thread. Every load method turns the loading indicator
 * on, and turns it off again in both the success and the error callback. Each subscription is
 * added to one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.pmf.home

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomePresenterImpl(
        private val dataSource: BeanApi,
        val view: HomeContract.HomeView
) : HomeContract.HomePresenter {
    /**
     * Registers itself with the view on construction, so the view can reach this presenter without
     * a separate setter call.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Holds every in-flight request so that unsubscribe can cancel them all together.
     */
    private val disposables = CompositeDisposable()

    override fun loadStoreClasses() {
        view.showLoading(true)
        val d = dataSource.getStoreClasses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showStoreClass(it)
                }, {
                    view.showLoading(false)
                    // Only an error that ErrorHandler resolves to -2 shows the network error; any
                    // other failure just hides the loading indicator, with no message.
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.showNetworkError()
                })
        disposables.add(d)
    }

    override fun loadBanner(type: String, source: String) {
        view.showLoading(true)
        val d = dataSource.getBannerList(type, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showBanner(it)
                }, {
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.showNetworkError()
                })
        disposables.add(d)
    }

    override fun loadStores(lat: Double, lng: Double) {
        view.showLoading(true)
        val d = dataSource.getNearbyStores(lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showStores(it)
                }, {
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.showNetworkError()
                })
        disposables.add(d)
    }

    /**
     * page and count go unchanged to the paged endpoint, and the result goes to showMoreStores, so
     * the view can tell it apart from the first list that loadStores loads.
     */
    override fun loadMoreStores(lat: Double, lng: Double, page: Int, count: Int) {
        view.showLoading(true)
        val d = dataSource.getNearbyStoresPaged(lat, lng, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showMoreStores(it)
                }, {
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.showNetworkError()
                })
        disposables.add(d)
    }

    /**
     * clear disposes the pending requests so their callbacks no longer reach the view, and it
     * leaves the container usable for later loads.
     */
    override fun unsubscribe() {
        disposables.clear()
    }

    override fun subscribe() {
    }
}
