/*
 * Mutable coupon record whose money is text while discount and pay_money are integers.
 */
package com.fenvitia.BeanLife.data.bean

data class RecommendCouponX(
    var created_at: Long,
    var discount: Int,
    var expired_at: Int,
    var id: Int,
    var money: String,
    var name: String,
    var pay_money: Int,
    var store_id: Int,
    var type: Int
)
