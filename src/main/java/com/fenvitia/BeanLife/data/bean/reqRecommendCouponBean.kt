/*
 * Mutable request holding a store id, a pay amount and the sku_id_all string.
 */
package com.fenvitia.BeanLife.data.bean

class reqRecommendCouponBean {
    var store_id: String = ""
    var pay_money: String = ""
    var sku_id_all: String = ""
}
