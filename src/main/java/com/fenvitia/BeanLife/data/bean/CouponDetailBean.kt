/*
 * Data class wrapping one coupon_info that may be null, so readers must check it.
 */
package com.fenvitia.BeanLife.data.bean

data class CouponDetailBean (
    val coupon_info: CouponDetailInfoBean?
)
