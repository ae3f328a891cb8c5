/*
 * Mutable request holding a store id and a pay amount, both kept as strings.
 */
package com.fenvitia.BeanLife.data.bean

class reqDiscountBean {
    var store_id: String = ""
    var pay_money: String = ""
}
