/*
 * Connects the voucher purchase screen with a presenter that loads welfare share data for a type
 * and a coupon id, with a loading callback around the request.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.WelfareShareBean

/**
 * 购买代金券（OrderVouCherActivity）：分享福利
 */
interface PayResultContract {

    interface PayResultView : BaseView<PayResultPresenter> {
        fun showLoading(isLoading: Boolean)
        fun shareWelfare(bean: WelfareShareBean?)
    }

    interface PayResultPresenter : BasePresenter {
        fun getWelfareShare(type: Int, couponId: String)
    }
}
