/*
 * Pairs the after-sale detail screen, which shows a loading state, the loaded info or a network
 * error, with a presenter that fetches that info by refund order id.
 */
package com.fenvitia.BeanLife.view.my.order.reject.detail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.AfterSaleInfoBean

/** One after-sale request's progress, loaded by its id. */
interface RejectOrderContract {
    interface View2 : BaseView<Presenter> {
        fun showLoading(show: Boolean)
        fun showAfterSaleInfo(bean: AfterSaleInfoBean)
        fun showNetworkError()
    }

    interface Presenter : BasePresenter {
        fun loadRefundInfo(refundOrderId: String)
    }
}
