/*
 * Holds two read-only strings, an order number and an id, both set once when the object is built.
 */
package com.fenvitia.BeanLife.data.bean

class ReserveOrderBean(
    val order_sn: String,
    val id: String
)
