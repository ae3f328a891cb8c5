package com.fenvitia.BeanLife.view.my.order.transport

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.OrderTransportBean

/** The logistics of one order: the carrier, the waybill number and the tracking steps. */
interface TransportContract {
    interface TransportView : BaseView<TransportPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showTransport(bean: OrderTransportBean)
        fun showNetworkError()
    }

    interface TransportPresenter : BasePresenter {
        fun loadTransport(orderId: String)
    }
}
