/*
 * Mutable order summary whose generated equals, hashCode and copy cover all four var fields.
 */
package com.fenvitia.BeanLife.data.bean

data class OrderInfo(
        var order_sn: String,
        var status: Int,
        var store_id: Int,
        var user_id: Int
)
