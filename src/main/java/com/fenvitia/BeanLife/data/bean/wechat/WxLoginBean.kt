package com.fenvitia.BeanLife.data.bean.wechat

/**
 * WeChat's answer to the OAuth code exchange: the access token and the ids of the WeChat user.
 */
data class WxLoginBean(
    var access_token: String = "",
    var expires_in: Int = 0,
    var refresh_token: String = "",
    var openid: String = "",
    var scope: String = "",
    var unionid: String = ""
)
