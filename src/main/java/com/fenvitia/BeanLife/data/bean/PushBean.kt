package com.fenvitia.BeanLife.data.bean

/**
 * 云端推送广播
 */
data class PushBean(
    val mark :String//code =901点单    code=201接单   code ==401       订单退款
)
