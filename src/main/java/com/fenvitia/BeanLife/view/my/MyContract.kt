package com.fenvitia.BeanLife.view.my

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

/**
 * The older personal centre: the view shows a loading state or the error view, and is told to
 * reload; the presenter refreshes it.
 */
interface MyContract {
    interface MyView : BaseView<MyPresenter> {
        fun onLazyLoad()
        fun showErrorView()
        fun showLoading(show: Boolean)
        fun reload()
    }

    interface MyPresenter : BasePresenter {
        fun refresh()
    }
}
