/*
 * Declares the two-way contract of the pay-order screen: the presenter takes requests keyed by
 * store id and amount, and the view gets each answer through one show method, plus setLoading
 * around every request and showErrorCode on some failures. The mode integer given to each coupon
 * or preview load comes back unchanged with its result, so the view can tell which request an
 * answer belongs to.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.payOrder

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.PayCouponListBean
import com.fenvitia.BeanLife.data.bean.RecommendCouponBean
import com.fenvitia.BeanLife.data.bean.StoreInfoBean
import com.fenvitia.BeanLife.data.bean.StoreJoinActivityBean

interface PayOrderContract {
    interface PayOrderView : BaseView<PayOrderPresenter> {
        fun showStoreActivity(storeActivity: StoreJoinActivityBean)
        fun showOrderData(data: DataBean)
        fun showBeanInfo(beanInfo: BeanInfoBean)
        /**
         * mode is the value the caller passed to the matching load call.
         */
        fun showRecommendedCoupons(coupons: RecommendCouponBean, mode: Int)
        fun showUsableRecommendedCoupons(coupons: RecommendCouponBean, mode: Int)
        fun showPendingCoupons(coupons: PayCouponListBean, mode: Int)
        fun showOrderDataWithMode(orderData: DataBean, mode: Int)
        fun showUnusedCoupons(coupons: PayCouponListBean, mode: Int)
        fun showExpiredCoupons(coupons: PayCouponListBean, mode: Int)
        fun showOtherCoupons(coupons: PayCouponListBean, mode: Int)
        fun showCreatePayOrder(payOrder: CreatePayOrderBean)
        fun showStoreInfo(storeInfo: StoreInfoBean)
        /**
         * Null is sent when the presenter's error handler resolves code -1; other codes are not
         * forwarded.
         */
        fun showErrorCode(errorCode: Int?)
        fun setLoading(isLoading: Boolean)

    }

    interface PayOrderPresenter : BasePresenter {
        fun loadOrderData(store_id: String)
        fun loadBeanInfo()
        /**
         * All amounts travel as strings; coupon_id and activity_discount_id are nullable, unlike
         * the other fields.
         */
        fun createPayOrder(store_id: String,
                           store_name: String,
                           discount: String,
                           coupon_id: String?,
                           activity_discount_id: String?,
                           input_money: String,
                           pay_money: String,
                           use_bean: String)

        fun loadRecommendedCoupons(store_id: String, pay_money: String, mode: Int)
        fun loadUsableCoupons(store_id: String, pay_money: String, mode: Int)
        fun loadPendingCoupons(store_id: String, pay_money: String, mode: Int)
        fun loadUnusedCoupons(store_id: String, pay_money: String, mode: Int)
        fun loadExpiredCoupons(store_id: String, pay_money: String, mode: Int)
        fun loadOtherCoupons(store_id: String, pay_money: String, mode: Int)
        /**
         * Takes the same pricing inputs as createPayOrder but answers through
         * showOrderDataWithMode, not showCreatePayOrder.
         */
        fun loadCouponPreview(store_id: String,
                              pay_money: String,
                              discount: String,
                              coupon_id: String?,
                              activity_discount_id: String?,
                              mode: Int)

        fun loadStoreInfo(store_id: String)
        fun loadStoreActivity(store_id: String)

    }
}
