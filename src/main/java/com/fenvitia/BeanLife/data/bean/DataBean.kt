/*
 * Carries order and payment fields; discount defaults to 100, and user_coupon_id is the only
 * mutable field.
 */
package com.fenvitia.BeanLife.data.bean

class DataBean(
    val order_sn: String? = "",
    val pay_money: String,
    val discount: Int = 100,
    val user_cart_count: Int = 0,
    var user_coupon_id: String = "",
    val show_status: Int = 1,
    val user_agreement_detail: String,
) {

}
