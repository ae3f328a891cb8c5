package com.fenvitia.BeanLife.view.myStore

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

/**
 * The store centre: the view shows a loading state or its error view; the presenter loads it.
 */
interface MyStoreContract {
    interface MyStoreView : BaseView<MyStorePresenter> {
        fun showError()
        fun hideError()
        fun showLoading(show: Boolean)
        fun retryLoad()
    }

    interface MyStorePresenter : BasePresenter {
        fun loadData()
    }
}
