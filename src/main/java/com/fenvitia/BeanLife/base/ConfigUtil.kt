package com.fenvitia.BeanLife.base

import com.fenvitia.BeanLife.BuildConfig

/**
 * The app's settings: the WeChat app keys, the web pages it opens, the image host, and the codes of
 * the UI events and broadcasts that its parts send each other.
 */
class ConfigUtil {
    companion object {
        const val APP_ID = "wx0000000000000000"
        const val APP_SECRET = "00000000000000000000000000000000"
        const val wxGrantType = "authorization_code"
        val wxTokenURL: String = System.getProperty("beanlife.wx.token.url", "https://api.weixin.qq.com/sns/oauth2/access_token")

        const val INTENT_ACTION_EXIT_APP = "com.fenvitia.BeanLife.EXIT_APP"
        const val WXLOGIN_BROADCAST_TAG = "com.fenvitia.BeanLife.WX_LOGIN"
        const val WXPAY_BROADCAST_TAG = "com.fenvitia.BeanLife.WX_PAY"

        const val UI_EVENT_NETWORK_CONNECT = 1
        const val UI_EVENT_NETWORK_DISCONNECT = 2
        const val UI_EVENT_TOKEN_NO_USE = 3

        val userAgreementUrl = "https://www.shopapp.example/agreement.html"
        val privacyPolicyUrl = "https://www.shopapp.example/privacy.html"
        const val scanCard = "scanCard?store_id="

        @get:JvmName("imgUrlValue")
        val imgUrl: String = System.getProperty("beanlife.img.url", "https://img.shopapp.example/")

        fun getImgUrl(): String = imgUrl

        val couponAnimationUrl: String = System.getProperty("beanlife.coupon.animation.url", "https://images.example/coupon.json")

        fun getHelpCenterUrl(): String = "https://www.shopapp.example/help.html"

        fun getVersion(): String = BuildConfig.VERSION_NAME
    }
}
