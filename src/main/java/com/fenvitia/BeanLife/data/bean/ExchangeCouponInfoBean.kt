/*
 * Pairs nullable coupon details with a nullable qr_code string; every field is mutable and starts
 * as null or zero, so callers fill it in after construction.
 */
package com.fenvitia.BeanLife.data.bean

class ExchangeCouponInfoBean {
    var coupon_info: CouponInfoBean? = null
    var qr_code: String? = null

    class CouponInfoBean {
        var id = 0
        var user_id = 0
        var coupon_id = 0
        var store_id = 0
        var goods_id = 0
        var sku_id = 0
        var code: String? = null
        var code_url: String? = null
        /**
         * Amounts are kept as nullable strings rather than numbers.
         */
        var money: String? = null
        var pay_money: String? = null
        var status = 0
        var expired_at: String? = null
        var type = 0
        var created_at: String? = null
        var updated_at: String? = null
        var goods_name: String? = null
    }
}
