package com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.UserInterestCardBean

/**
 * Paying an unpaid order, as GoodsDetailPresenterImpl does it: the order and the interest card, and
 * the three ways to pay (by order, by client, by parent order). The presenter here also answers the
 * names that WaitPayCenterActivity's GoodsDetailContract uses, and the view answers this
 * presenter's callbacks with that screen's names.
 */
interface GoodsPayContract {

    interface GoodsDetailView : BaseView<GoodsDetailPresenter> {
        fun setLoading(loading: Boolean)
        fun showPayError()
        fun showOrderInfo(bean: OrderInfoBean?, needRefresh: Boolean)
        fun showInterestCard(bean: UserInterestCardBean?)
        fun showPayInfo(bean: PayInfoBean, payType: String)
        fun showClientPayInfo(bean: PayInfoBean, payType: String)
        fun showParentPayInfo(bean: PayInfoBean, payType: String)
        fun showPaySuccess()
    }

    interface GoodsDetailPresenter : GoodsDetailContract.GoodsDetailPresenter {
        fun loadOrderInfo(orderSn: String, orderType: String, needRefresh: Boolean)
        fun loadInterestCard()
        fun pay(source: String, orderSn: String, payPassword: String, payType: String)
        fun payClient(client: String, orderSn: String, payPassword: String, payType: String)
        fun payParent(source: String, parentOrderSn: String, payPassword: String, payType: String)

        override fun getOrderInfo(orderSn: String, orderType: String, needRefresh: Boolean) = loadOrderInfo(orderSn, orderType, needRefresh)
        override fun getUserInterestCard() = loadInterestCard()
        override fun payOrder(source: String, orderSn: String, payPassword: String, payType: String) = pay(source, orderSn, payPassword, payType)
        override fun paySeckillOrder(client: String, orderSn: String, payPassword: String, payType: String) = payClient(client, orderSn, payPassword, payType)
        override fun payGroupOrder(source: String, parentOrderSn: String, payPassword: String, payType: String) = payParent(source, parentOrderSn, payPassword, payType)
    }
}
