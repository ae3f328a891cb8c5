/*
 * Pairs a withdrawal detail view, which shows loading, network errors and the CashOrderInfo, with
 * a presenter that asks for one order by its number.
 */
package com.fenvitia.BeanLife.view.pmf.my.withdraw.detail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.CashOrderInfo

/**
 * A withdrawal's progress, asked by its order number.
 */
interface WithdrawDetailContract {
    interface View2 : BaseView<Presenter> {
        fun showNetworkError()
        fun showLoading(isShow: Boolean)
        fun showOrderInfo(bean: CashOrderInfo)
    }

    interface Presenter : BasePresenter {
        fun getCashOrderInfo(orderSn: String)
    }
}
