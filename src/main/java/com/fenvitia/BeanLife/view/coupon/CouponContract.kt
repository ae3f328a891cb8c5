/*
 * Lets the my-coupons screen delete coupons and fetch a count for each coupon type. The presenter
 * answers through onDeleteSuccess and updateTabCounts.
 */
package com.fenvitia.BeanLife.view.coupon

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.CouponCountBean

/**
 * 我的优惠券（CouponManagerActivity）：各类型的数量与删除选中的优惠券
 */
interface CouponContract {

    interface CouponView : BaseView<CouponPresenterContract> {
        fun onDeleteSuccess()
        fun updateTabCounts(beans: ArrayList<CouponCountBean>)
    }

    interface CouponPresenterContract : BasePresenter {
        /** ids 以逗号分隔 */
        fun deleteCoupons(ids: String)
        fun fetchCouponCounts()
    }
}
