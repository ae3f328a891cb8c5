/*
 * Loads one page of nearby stores for a coordinate off the main thread, then sends loading state,
 * results and network failures to the bound view. The constructor registers itself with the view.
 * Each load adds its subscription to a shared container, and unsubscribe disposes any pending
 * loads while the container stays usable for later loads.
 */
package com.fenvitia.BeanLife.view.pmf.home.homeClass

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler

import io.reactivex.disposables.CompositeDisposable

/**
 * 首页门店列表 Presenter。
 * 使用订阅容器统一管理 RxJava 订阅，在 unsubscribe 时释放。
 */
class HomePresenterImpl(
    private val dataSource: BeanApi,
    val view: HomeContract.HomeView,
) : HomeContract.HomePresenter {

    /**
     * Kotlin runs initializers in declaration order, so disposables is assigned only after this
     * block; the view must not start a load from inside setPresenter.
     */
    init {
        view.setPresenter(this)
    }

    /** 订阅容器，统一在 unsubscribe 中释放 */
    private val disposables = CompositeDisposable()

    /**
     * 加载附近门店列表。
     * @param latitude 当前定位纬度
     * @param longitude 当前定位经度
     * @param page 页码
     * @param pageSize 每页数量
     */
    override fun loadStores(latitude: Double, longitude: Double, page: Int, pageSize: Int) {
        view.showLoading(true)
        disposables.add(
            dataSource.getNearbyStoresPaged(latitude, longitude, page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ stores ->
                    view.showLoading(false)
                    view.showStores(stores)
                }, { t ->
                    view.showLoading(false)
                    // Only code -1 shows the network error; any other code just ends the loading
                    // state without a message.
                    when (ErrorHandler.resolveErrorCode(t)) {
                        -1 -> view.showNetworkError()
                    }
                })
        )
    }

    override fun subscribe() {
    }

    /** 释放所有 RxJava 订阅 */
    override fun unsubscribe() {
        disposables.clear()
    }
}
