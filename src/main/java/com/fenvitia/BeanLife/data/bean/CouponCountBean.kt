/*
 * Data class grouping a key, an Int type and a number kept as text.
 */
package com.fenvitia.BeanLife.data.bean

data class CouponCountBean (
    val key: String,
    val type: Int,
    val number: String
 )
