package com.fenvitia.BeanLife.data.bean

import java.io.Serializable

/**
 * Serializable so it can be passed between screens; payment_type is the only mutable field.
 */
data class PostStoreMemberCardBean(
    val store_id: String,//门店id
    val card_id: String,//卡id
    val member_type: String,//会员类型
    var payment_type: String,//支付方式
    val payment_amount: String,//购卡金额
    val mobile: String,//手机号
    val name: String,//姓名
    val gender: String,//性别
    val birthday: String,//生日
    val code: String//验证码
):Serializable
