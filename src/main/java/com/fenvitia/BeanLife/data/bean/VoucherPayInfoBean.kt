/*
 * Holds one payment's order_id, order_sn, paystring and user_real_pay, all as strings.
 */
package com.fenvitia.BeanLife.data.bean

data class VoucherPayInfoBean(
    var order_id: String,
    var order_sn: String,
    var paystring: String,
    var user_real_pay: String
)
