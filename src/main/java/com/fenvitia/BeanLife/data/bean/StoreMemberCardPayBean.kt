package com.fenvitia.BeanLife.data.bean

/**
 * 购买付款返回数据
 */

data class StoreMemberCardPayBean(val paystring: String, val orderNumber: String)
