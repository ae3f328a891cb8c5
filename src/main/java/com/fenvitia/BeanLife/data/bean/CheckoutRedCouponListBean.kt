/*
 * Groups red coupons by store; each StoreBean carries a list of coupons rather than the single
 * coupon used in the recommend bean.
 */
package com.fenvitia.BeanLife.data.bean

class CheckoutRedCouponListBean(
    val recommend_red_coupon: ArrayList<StoreBean>
) {
    class StoreBean(
        val store_id: String,
        val recommend_coupon: ArrayList<CouponBean>
    )

    /**
     * Only id and pay_money have defaults, so every other field must be given.
     */
    class CouponBean(
        val id: Int = 0,
        val store_id: String,
        val name: String,
        val type: Int,
        val money: String,
        val pay_money: Int = 0,
        val use_start_time: String,
        val use_end_time: String,
        val store_name: String
    )
}
