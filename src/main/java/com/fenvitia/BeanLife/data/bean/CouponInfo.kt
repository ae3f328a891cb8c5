package com.fenvitia.BeanLife.data.bean

/**
1	coupon_code
2	voucher_code
3	id
4	qr_code
 */

data class CouponInfo(
    var coupon_code:String,
    var voucher_code:String,
    var id:String,
    var qr_code:String
)
