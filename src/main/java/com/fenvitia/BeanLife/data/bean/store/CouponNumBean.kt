/*
 * Pairs an integer type with a num value kept as a string.
 */
package com.fenvitia.BeanLife.data.bean.store

data class CouponNumBean(var type: Int, var num: String)
