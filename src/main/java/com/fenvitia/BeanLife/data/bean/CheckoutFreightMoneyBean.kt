/*
 * Wraps one mutable freight_info value, with data-class equality and copy.
 */
package com.fenvitia.BeanLife.data.bean

data class CheckoutFreightMoneyBean(
    var freight_info: FreightInfo
)
