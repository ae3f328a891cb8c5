/*
 * Holds one voucher coupon record as a Kotlin data class, so equality, copy and toString come from
 * its constructor properties.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * Only created_at, updated_at and expired_at have defaults (empty strings); every other property
 * must be passed when constructing.
 */
data class VoucherCoupon(
    var code: String,
    var code_url: String,
    var code_underline: Int,
    var coupon_id: Int,
    var created_at: String="",
    var updated_at: String="",
    var expired_at: String="",
    var grant_num: Int,
    var id: Int,
    var limited_num: Int,
    var money: Int,
    var name: String,
    var pay_money: Int,
    var price: String,
    var receive_num: Int,
    var refund_arrive_time: Int,
    var refund_check_time: Int,
    var refund_status: Int,
    var start_time: Int,
    var status: Int,
    var status_name: String,
    var store_id: Int,
    var type: Int,
    var use_note: String,
    var use_range: String,
    var can_share: Int
)
