package com.fenvitia.BeanLife.data.bean.wechatPay

/**
 * 微信支付预下单信息：商户号、预支付交易会话id、随机字符串与签名
 */
data class WechatPayAdvanceBean(
    var mch_id: String = "",
    var prepay_id: String = "",
    var nonce_str: String = "",
    var sign: String = ""
)
