/*
 * Holds one order record under order_info; every field except id must be supplied when
 * constructing, and id defaults to an empty string.
 */
package com.fenvitia.BeanLife.data.bean

class CashOrderInfo(
    val order_info: OrderInfoBean
)  {
    /**
     * All money amounts here are strings, so any arithmetic on them needs parsing first.
     */
    class OrderInfoBean(
        val id: String ="",
        val log_sn: String,
        val user_id: String,
        val name: String,
        val money: String,
        val is_plus: String,
        val order_sn: String,
        val order_type: Int,
        val fee_money: String,
        val actual_money: String,
        val account: String,
        val account_name: String,
        val pay_status: Int,
        val created_at: String,
        val updated_at: String,
        val handel_at: String
    )
}
