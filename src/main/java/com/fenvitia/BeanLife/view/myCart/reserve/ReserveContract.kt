/*
 * Declares the view and presenter pair for the appointment screen. ReservePresenterImpl answers
 * each presenter call with one request and reports back through exactly one view callback. The
 * pay_type given to submitOrder returns unchanged with onOrderCreated, and payOrder's answer comes
 * back through onPayInfo.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.ReserveListBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderBean

/** Booking appointment goods (in store or at home), creating the appointment order and paying it. */
interface ReserveContract {
    interface ReserveView : BaseView<ReservePresenter> {
        fun onNetworkError()
        fun showLoading(show: Boolean)
        fun showReserveList(bean: ReserveListBean)
        /**
         * pay_type is the value that was passed to submitOrder, handed back next to the created
         * order.
         */
        fun onOrderCreated(bean: ReserveOrderBean, pay_type: String)
        fun onPayInfo(bean: PayInfoBean, payType: String)
    }

    interface ReservePresenter : BasePresenter {
        fun loadReserveList(longitude: String, latitude: String)
        fun submitOrder(order_type: String, pay_type: String, store_id: String, goods_info: String, service_fee: String,
                        address_id: String, is_optimal: String, store_name: String, is_free: String)
        fun payOrder(order_sn: String, pay_type: String, pay_password: String, order_id: String)
    }
}
