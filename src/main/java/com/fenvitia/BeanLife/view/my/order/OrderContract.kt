package com.fenvitia.BeanLife.view.my.order

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.OrderListBean

/**
 * The user's goods orders by status (type "0" all, "1" unpaid, "2" to receive, "3" to review) and
 * what a row can do with its order: cancel, confirm receipt, delete.
 */
interface OrderContract {
    interface OrderView : BaseView<OrderPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showOrderList(bean: OrderListBean)
        fun onOrderChanged(message: String)
        fun showNetworkError()
    }

    interface OrderPresenter : BasePresenter {
        fun loadOrderList(type: String, page: Int)
        fun cancelOrder(orderId: String)
        fun confirmReceive(orderId: String)
        fun deleteOrder(orderId: String)
    }
}
