/*
 * Mutable checkout request whose numeric ids start at 0 and whose strings are set by callers after
 * construction.
 */
package com.fenvitia.BeanLife.data.bean

class reqCheckoutBean {
    var coupon_id = 0
    var scene_marketing_id = 0
    var type = 0
    var user_relation_id = 0

    var store_id: String = ""
    /**
     * Starts as "0", unlike the other string fields.
     */
    var coupon_sku_id: String = "0"
    var sku_id_all: String = ""
    var freight_money: String = ""
    var pay_money: String = ""
}
