/*
 * Pairs an order's details with coupon details, which may be null.
 */
package com.fenvitia.BeanLife.data.bean

data class VoucherOrderInfoBean(
    var coupon_info: CouponInfo?,
    var order_info: OrderInfo
)
