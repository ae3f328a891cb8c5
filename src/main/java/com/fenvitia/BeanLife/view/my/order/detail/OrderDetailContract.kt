package com.fenvitia.BeanLife.view.my.order.detail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.OrderInfoBean

/** One goods order's detail: loaded by id, shown whole, or an error view when it can't be had. */
interface OrderDetailContract {
    interface OrderDetailView : BaseView<OrderDetailPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showErrorView()
        fun showOrderInfo(bean: OrderInfoBean)
    }

    interface OrderDetailPresenter : BasePresenter {
        fun loadOrderDetail(orderId: String)
    }
}
