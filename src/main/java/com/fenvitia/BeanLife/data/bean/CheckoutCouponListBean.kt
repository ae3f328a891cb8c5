/*
 * Lists checkout coupons with a mutable count_number; each CouponBean carries a mutable isChecked
 * flag, so the selection state lives on the item itself.
 */
package com.fenvitia.BeanLife.data.bean

class CheckoutCouponListBean(
    val coupon_list: ArrayList<CouponBean>,
    var count_number: Int
) {
    class CouponBean(
        val id: Int = 0,
        val store_id: String,
        val name: String,
        val type: Int,
        val money: String,
        val pay_money: Int = 0,
        val created_at: String,
        val expired_at: String,
        val store_name: String,
        val discount: String,
        var isChecked: Boolean
    )
}
