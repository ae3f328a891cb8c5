package com.fenvitia.BeanLife.view.pmf.my.contract

import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.OrderNumBean
import com.fenvitia.BeanLife.data.bean.UserDetailBean

/**
 * What the personal centre shows: the user's detail, the order badges, or the logged-out state.
 */
interface MyView : BaseView<MyPresenter> {
    fun showNetworkError()
    fun showLoggedOut()
    fun showLoading(show: Boolean)
    fun showUserDetail(bean: UserDetailBean)
    fun showOrderCount(bean: OrderNumBean)
}
