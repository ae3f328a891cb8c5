package com.fenvitia.BeanLife.view.pmf.home.pay

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.UserInterestCardBean

/**
 * 订单支付接口定义。
 * 支持按订单号、按客户端标识、按父订单号支付，以及兴趣卡信息加载。
 */
interface PayContract {

    /** 支付 Presenter 能力 */
    interface PayPresenter : BasePresenter {
        /** 支付订单：payType 为 1、2 时回调支付信息，否则回调支付完成 */
        fun payOrder(source: String, orderSn: String, payPassword: String, payType: String)

        /** 按客户端标识支付订单 */
        fun payClientOrder(client: String, orderSn: String, payPassword: String, payType: String)

        /** 按父订单号支付 */
        fun payParentOrder(source: String, parentOrderSn: String, payPassword: String, payType: String)

        /** 获取用户兴趣卡信息 */
        fun loadInterestCard()
    }

    /** 支付视图能力：分别处理获取支付信息、直接支付完成、加载兴趣卡三类结果 */
    interface PayView : BaseView<PayPresenter> {
        /** 展示订单支付信息 */
        fun showOrderPaid(info: PayInfoBean, payType: String)

        /** 展示按客户端标识支付的订单支付信息 */
        fun showClientPaid(info: PayInfoBean, payType: String)

        /** 展示父订单支付信息 */
        fun showParentPaid(info: PayInfoBean, payType: String)

        /** 展示支付完成提示 */
        fun showPayDone()

        /** 展示兴趣卡信息 */
        fun showInterestCard(card: UserInterestCardBean)

        /** 控制支付加载状态 */
        fun showLoading(loading: Boolean)

        /** 支付请求失败时展示兜底提示 */
        fun showNetworkError()
    }
}
