/*
 * Covers what the after-sale screen shows: the loading state, a page of in-progress requests or of
 * the record, and a network error.
 */
package com.fenvitia.BeanLife.view.my.order.reject.contract

import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.AfterSaleLogListBean
import com.fenvitia.BeanLife.data.bean.AfterSaleProgressListBean

interface RejectOrderView : BaseView<RejectOrderPresenter> {
    fun showLoading(isLoading: Boolean)
    fun showProgressList(bean: AfterSaleProgressListBean)
    fun showLogList(bean: AfterSaleLogListBean)
    fun showNetworkError()
}
