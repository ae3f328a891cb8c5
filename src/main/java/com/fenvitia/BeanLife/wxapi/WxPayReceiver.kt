/*
 * Passes the errCode of each pay broadcast to whichever callback was set most recently.
 */
package com.fenvitia.BeanLife.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 微信支付结果的本地广播接收者：广播（ConfigUtil.WXPAY_BROADCAST_TAG）携带微信返回的 errCode
 * （0 成功，-2 用户取消，其它为失败），交给支付页面
 */
class WxPayReceiver : BroadcastReceiver() {

    interface WxPayCallback {
        fun onPayResult(code: Int)
    }

    private var callback: WxPayCallback? = null

    /**
     * This does the same as setWxPayCallback: both replace the one callback, so only the most
     * recent is called.
     */
    fun setPayCallback(callback: WxPayCallback) {
        this.callback = callback
    }

    fun setWxPayCallback(callback: WxPayCallback) {
        this.callback = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A result that arrives before any callback is set is dropped; a broadcast with no errCode
        // reports -1.
        callback?.onPayResult(intent.getIntExtra("errCode", -1))
    }
}
