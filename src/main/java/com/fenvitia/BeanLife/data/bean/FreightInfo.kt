/*
 * Holds one mutable freight_price string, with data-class equality and copy.
 */
package com.fenvitia.BeanLife.data.bean

data class FreightInfo(var freight_price: String)
