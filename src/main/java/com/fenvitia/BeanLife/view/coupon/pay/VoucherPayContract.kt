/*
 * Contract between the voucher checkout screen and its presenter. payVoucher places and pays an
 * order, and queryPayResult re-checks that order's status.
 */
package com.fenvitia.BeanLife.view.coupon.pay

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.VoucherPayInfoBean

/**
 * 代金券收银台：下单支付与查询支付结果
 */
interface VoucherPayContract {

    interface VoucherPayView : BaseView<VoucherPayPresenter> {
        fun showNetworkError()
        fun showLoading(show: Boolean)
        fun onReset()
        /** 支付宝（1）、微信（2）：拿到支付串后去支付 */
        fun startPay(bean: VoucherPayInfoBean, pay_type: String)
        /** 已支付（余额支付成功，或查询到订单已支付） */
        fun onPaySuccess(bean: VoucherPayInfoBean?)
    }

    interface VoucherPayPresenter : BasePresenter {
        /**
         * payType "1" or "2" ends in startPay; any other value is treated as paid at once.
         */
        fun payVoucher(couponId: String, number: String, payPassword: String, payType: String)
        fun queryPayResult(orderId: String)
    }
}
