/*
 * Pairs the appointment-order screen with its presenter: the presenter loads a page of orders or
 * one order's content by id, and the view receives the loading state, each result and network
 * errors.
 */
package com.fenvitia.BeanLife.view.my.order.reserve

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.ReserveOrderInfoBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderListBean

/** The user's appointment orders by page, and the content of one of them. */
interface ReserveOrderContract {
    interface ReserveOrderView : BaseView<ReserveOrderPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showReserveOrderList(bean: ReserveOrderListBean)
        fun showReserveOrderInfo(bean: ReserveOrderInfoBean)
        fun showNetworkError()
    }

    interface ReserveOrderPresenter : BasePresenter {
        /**
         * Pages start at 1; ReserveOrderActivity passes the next page it has tracked.
         */
        fun loadReserveOrderList(page: Int)
        fun loadReserveOrderInfo(id: String)
    }
}
