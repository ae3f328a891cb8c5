/*
 * Declares the store search screen's presenter and view. Hot words and in-store search are each
 * answered by a view method whose argument may be null, and the view also gets loading turned on
 * and off.
 */
package com.fenvitia.BeanLife.view.shop.search

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.store.SearchInStoreBean
import com.fenvitia.BeanLife.data.bean.store.SearchStoreHotBean

/**
 * The store's hot words and searching in the store.
 */
interface StoreSearchContract {

    interface Presenter : BasePresenter {
        fun loadHotData(storeId: String)
        fun searchInStore(storeId: String, search: String)
    }

    interface View : BaseView<Presenter> {
        fun showHotData(c: SearchStoreHotBean?)
        fun onSearchInStoreResult(bean: SearchInStoreBean?)
        /**
         * setLoading(true) and hideLoading bracket a search.
         */
        fun setLoading(isLoading: Boolean)
        fun hideLoading()
    }
}
