/*
 * Holds a refund's status, amount and label; status falls back to 0 when not given.
 */
package com.fenvitia.BeanLife.data.bean

class RefundInfoBean(
    val status: Int = 0,
    val pay_money: String,
    val label: String
)
