/*
 * Carries the order serial numbers, order id and amount paid for a created payment order.
 */
package com.fenvitia.BeanLife.data.bean

class CreatePayOrderBean(
    val order_sn: String,
    val user_real_pay: String,
    val parent_order_sn: String,
    val order_id: String,
) {

}
