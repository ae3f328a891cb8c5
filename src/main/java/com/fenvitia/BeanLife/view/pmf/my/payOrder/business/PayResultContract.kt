/*
 * Pairs the pay result screen with its presenter. Each presenter request answers through one view
 * callback, with showLoading and onNetworkError around it as PayResultPresenterImpl decides.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder.business

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.ActivityStatusBean
import com.fenvitia.BeanLife.data.bean.CheckCouponReceiveBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponSpreeBean
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayRewardBean

/**
 * The result of paying a store order: the order, cancelling it while unpaid, the store's pay
 * activity and its reward, and the coupons offered after paying.
 */
interface PayResultContract {

    interface PayResultView : BaseView<PayResultPresenter> {
        fun onNetworkError()
        fun showLoading(isShow: Boolean)
        fun onCancelOrderSuccess()
        /**
         * isNext is the flag given to loadOrderInfo, passed back unchanged.
         */
        fun onOrderInfoLoaded(it: OrderInfoBean, isNext: Boolean)
        fun onActivityStatusLoaded(status: ActivityStatusBean?)
        fun onPayRewardLoaded(reward: PayRewardBean?)
        /**
         * May receive null, as may the activity status and reward callbacks.
         */
        fun onCouponChecked(bean: CheckCouponReceiveBean?)
        fun onCouponClaimed()
        /**
         * type is the value given to claimCoupon, passed back unchanged.
         */
        fun onExchangeCouponSpree(bean: ExchangeCouponSpreeBean?, type: String)
        fun closeActivity()
    }

    interface PayResultPresenter : BasePresenter {
        fun loadOrderInfo(orderSn: String, isNext: Boolean)
        fun cancelOrder(orderId: String)
        fun loadActivityStatus(storeId: String, type: String)
        fun claimActivityReward(storeId: String, orderId: String)
        /**
         * Each call makes one check; repeating it is up to the caller.
         */
        fun pollPayStatus(storeId: String, payMoney: String, orderId: String)
        fun claimCoupon(storeId: String, orderId: String, type: String)
    }
}
