/*
 * Data class for one coupon record; begin_at, expired_at and lave_time are Long, discount is
 * Double, and the rest are Ints.
 */
package com.fenvitia.BeanLife.data.bean

data class CouponDetailInfo(
    val begin_at: Long,
    val coupon_id: Int,
    val coupon_offline_range: Int,
    val coupon_online_range: Int,
    val discount: Double,
    val expired_at: Long,
    val lave_time: Long,
    val id: Int,
    val money: Int,
    val pay_money: Int,
    val status: Int,
    val store_id: Int,
    val type: Int,
    val user_id: Int
)
