package com.fenvitia.BeanLife.view.pmf.my.contract

import com.fenvitia.BeanLife.base.BasePresenter

/**
 * The personal centre's requests: the signed-in user's detail and the counts of their orders.
 */
interface MyPresenter : BasePresenter {
    fun loadUserDetail()
    fun loadOrderNum()
}
