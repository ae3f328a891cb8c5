/*
 * Connects the welfare coupon detail screen with its presenter. refreshCoupon reloads the coupon's
 * exchange info, and submitCouponUse sends the store, coupon, goods and sku ids, then reports the
 * result with a loading state around the request.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean

/**
 * 福利券详情（CouponDetailActivity）：领取优惠券与刷新它的使用状态
 */
interface GoodsDetailContract {

    interface GoodsDetailView : BaseView<GoodsDetailPresenter> {
        fun onLoadingState(isLoading: Boolean)
        fun onExchangeInfoLoaded(bean: ExchangeCouponInfoBean?)
        fun onCouponReceived(bean: DataBean, type: Int)
    }

    interface GoodsDetailPresenter : BasePresenter {
        fun refreshCoupon(id: String)
        fun submitCouponUse(storeId: String, couponId: String, goodsId: String, skuId: String, type: Int)
    }
}
