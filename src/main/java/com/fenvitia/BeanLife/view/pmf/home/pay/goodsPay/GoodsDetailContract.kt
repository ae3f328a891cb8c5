/*
 * Links two sets of names that refer to each other. This view interface extends the
 * GoodsPayContract view and implements every one of its callbacks by forwarding to a method of
 * this screen. This presenter interface is extended by GoodsPayContract's presenter, which fills
 * in its five calls with that presenter's load and pay methods. A presenter written against either
 * contract can therefore drive WaitPayCenterActivity.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.data.bean.PayInfoBean

/**
 * The unpaid-order screen (WaitPayCenterActivity) and what it asks of its presenter. The view is a
 * GoodsPayContract view, whose callbacks it answers here under this screen's names.
 */
interface GoodsDetailContract {

    interface GoodsDetailView : GoodsPayContract.GoodsDetailView {
        fun showNetworkError()
        fun showLoading(isshow: Boolean)
        fun startPay(payInfoBean: PayInfoBean, pay_type: String)
        fun startPayByType(payInfoBean: PayInfoBean, pay_type: String)
        fun requestPay(payInfoBean: PayInfoBean, pay_type: String)
        fun navigateToResult()

        /**
         * Each override forwards one to one. setLoading goes to showLoading, showPayError to
         * showNetworkError, the three pay-info callbacks to startPay, startPayByType and
         * requestPay, and showPaySuccess to navigateToResult. An implementing screen only writes
         * the six abstract methods above.
         */
        override fun setLoading(loading: Boolean) = showLoading(loading)
        override fun showPayError() = showNetworkError()
        override fun showPayInfo(bean: PayInfoBean, payType: String) = startPay(bean, payType)
        override fun showClientPayInfo(bean: PayInfoBean, payType: String) = startPayByType(bean, payType)
        override fun showParentPayInfo(bean: PayInfoBean, payType: String) = requestPay(bean, payType)
        override fun showPaySuccess() = navigateToResult()
    }

    /**
     * GoodsPayContract's presenter answers these calls with its own methods: paySeckillOrder goes
     * to payClient and payGroupOrder goes to payParent.
     */
    interface GoodsDetailPresenter : BasePresenter {
        fun getOrderInfo(orderSn: String, orderType: String, needRefresh: Boolean)
        fun getUserInterestCard()
        fun payOrder(source: String, orderSn: String, payPassword: String, payType: String)
        fun paySeckillOrder(client: String, orderSn: String, payPassword: String, payType: String)
        fun payGroupOrder(source: String, parentOrderSn: String, payPassword: String, payType: String)
    }
}
