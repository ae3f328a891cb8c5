/*
 * Groups recommended coupons by store in two lists, where each StoreBean holds exactly one
 * CouponBean.
 */
package com.fenvitia.BeanLife.data.bean

class CheckoutRecommendCouponListBean(
    val recommend_coupon: ArrayList<StoreBean>,
    val recommend_red_coupon: ArrayList<StoreBean>
) {
    class StoreBean(
        val store_id: String,
        val recommend_coupon: CouponBean
    )

    /**
     * money is nullable and defaults to "0" when omitted, while pay_money is a String here.
     */
    class CouponBean(
        val id: Int = 0,
        val store_id: String,
        val name: String,
        val type: Int,
        val money: String?="0",
        val pay_money: String,
        val use_start_time: String,
        val use_end_time: String,
        val store_name: String
    )
}
