/*
 * Carries a payment string, order number and order id, all read-only.
 */
package com.fenvitia.BeanLife.data.bean

class PayInfoBean(val paystring:String,
                  val orderNumber:String,
                  val order_id:String
) {
}
