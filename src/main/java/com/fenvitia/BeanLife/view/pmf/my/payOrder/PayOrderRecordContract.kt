package com.fenvitia.BeanLife.view.pmf.my.payOrder

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.CommentInfoBean
import com.fenvitia.BeanLife.data.bean.PayOrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayOrderListBean
import com.fenvitia.BeanLife.data.bean.RefundInfoBean

/**
 * The user's in-store payments by page; one payment's info with its refund state and review;
 * asking for a refund and reviewing the payment.
 */
interface PayOrderRecordContract {
    interface PayOrderRecordView : BaseView<PayOrderRecordPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showPayOrderList(bean: PayOrderListBean)
        fun showPayOrderInfo(bean: PayOrderInfoBean)
        fun showRefundInfo(bean: RefundInfoBean)
        fun showCommentInfo(bean: CommentInfoBean)
        fun onRefundApplied()
        fun onCommentAdded()
        fun showNetworkError()
    }

    interface PayOrderRecordPresenter : BasePresenter {
        fun loadPayOrderList(page: Int)
        /** The payment's info, then its refund state and its review. */
        fun loadPayOrderInfo(orderId: String)
        fun applyRefund(orderId: String)
        fun addComment(orderId: String, star: String, content: String)
    }
}
