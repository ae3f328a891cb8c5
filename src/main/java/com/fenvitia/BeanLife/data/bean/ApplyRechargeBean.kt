/*
 * Wraps one ApplyRechargeInfoBean with pay_money as text, an Int pay_type and a Long create_time.
 */
package com.fenvitia.BeanLife.data.bean

class ApplyRechargeBean (
        val info:ApplyRechargeInfoBean
){

    class ApplyRechargeInfoBean(
            val order_sn:String,
            val user_id:String,
            val pay_money:String,
            val pay_type: Int,
        val create_time:Long
    )
}
