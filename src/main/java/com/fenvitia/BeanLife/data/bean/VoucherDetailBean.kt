/*
 * Groups a list of voucher coupons with goods and store identifiers, display details and a type.
 */
package com.fenvitia.BeanLife.data.bean

data class VoucherDetailBean(
    var coupon: MutableList<VoucherCoupon>,
    var goods_id: Int,
    var store_id: Int,
    var store_logo: String,
    var store_name: String,
    var type: Int
)
