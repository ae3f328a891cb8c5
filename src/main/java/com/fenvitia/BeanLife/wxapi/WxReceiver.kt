/*
 * Passes the authorization code of each login broadcast to whichever listener was set most
 * recently.
 */
package com.fenvitia.BeanLife.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 微信授权结果的本地广播接收者：广播（ConfigUtil.WXLOGIN_BROADCAST_TAG）携带授权得到的 code，
 * 交给登录或绑定页面
 */
class WxReceiver : BroadcastReceiver() {

    interface WxAuthListener {
        fun onWxCodeReceived(code: String)
    }

    private var listener: WxAuthListener? = null

    /**
     * This does the same as setListener: both replace the one listener, so the most recent wins.
     */
    fun setAuthListener(listener: WxAuthListener) {
        this.listener = listener
    }

    fun setListener(listener: WxAuthListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no code, or a null code, reaches the listener as an empty string; with
        // no listener set, the code is dropped.
        listener?.onWxCodeReceived(intent.getStringExtra("code") ?: "")
    }
}
