/*
 * Connects the bought-voucher detail screen with its presenter, which loads the detail, applies
 * for a refund and loads share data. onRefreshFinished tells the view whether a detail load
 * succeeded.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.VoucherDetailBean
import com.fenvitia.BeanLife.data.bean.WelfareShareBean

/**
 * 买到的代金券：详情、申请退款、分享
 */
interface VoucherDetailContract {

    interface View2 : BaseView<Presenter> {
        fun showVoucherDetail(voucherDetail: VoucherDetailBean?)
        fun onRefreshFinished(success: Boolean)
        fun onRefundSuccess(value: Any?)
        fun shareMiniProgram(bean: WelfareShareBean?)
    }

    interface Presenter : BasePresenter {
        fun loadCouponDetail(id: String)
        fun requestRefund(id: String)
        fun loadShareInfo(type: Int, couponId: String)
    }
}
