/*
 * Defines the contract between the home screen's view and its presenter: the presenter takes four
 * load requests, and the view receives their results, a loading toggle and a network-error signal.
 */
package com.fenvitia.BeanLife.view.pmf.home

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.BannerListBean
import com.fenvitia.BeanLife.data.bean.StoreBean
import com.fenvitia.BeanLife.data.bean.StoreClassBean

interface HomeContract {
    interface HomeView: BaseView<HomePresenter> {
        fun showStoreClass(storeClass: StoreClassBean)

        fun showBanner(banner: BannerListBean)

        fun showStores(stores: ArrayList<StoreBean>)

        /**
         * Receives a further page of stores, kept apart from showStores; HomePresenterImpl calls
         * it only from loadMoreStores.
         */
        fun showMoreStores(stores: ArrayList<StoreBean>)

        fun showLoading(visible: Boolean)

        fun showNetworkError()
    }

    interface HomePresenter: BasePresenter {
        fun loadStoreClasses()

        fun loadBanner(type: String, source: String)

        fun loadStores(lat: Double, lng: Double)

        fun loadMoreStores(lat: Double, lng: Double, page: Int, count: Int)
    }
}
