/*
 * Carries a single read-only order_sn string, set only through the constructor.
 */
package com.fenvitia.BeanLife.data.bean

class WithdrawBankcardBean (
    val order_sn: String
    )
