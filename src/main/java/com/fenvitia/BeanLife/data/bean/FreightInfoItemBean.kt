/*
 * Immutable data class holding one freight_price string; equality compares only that string.
 */
package com.fenvitia.BeanLife.data.bean

data class FreightInfoItemBean(val freight_price: String)
