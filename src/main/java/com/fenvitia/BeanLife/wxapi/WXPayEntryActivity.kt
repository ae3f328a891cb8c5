/*
 * Passes the outcome of a WeChat payment on to the app and closes at once. onCreate and
 * onNewIntent both give the intent they receive to the SDK's handleIntent, which calls onResp
 * back. Every response, whatever its type, is sent again as a local broadcast carrying its
 * errCode.
 */
package com.fenvitia.BeanLife.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.fenvitia.BeanLife.base.ConfigUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付回调：errCode 以本地广播（ConfigUtil.WXPAY_BROADCAST_TAG）交给 WxPayReceiver
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true).handleIntent(intent, this)
        finish()
    }

    /**
     * A reused instance gets its result in this new intent, so the intent is handled here as well.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only errCode is put in the broadcast; nothing else from the response reaches the
        // receiver.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent(ConfigUtil.WXPAY_BROADCAST_TAG).putExtra("errCode", resp.errCode))
    }
}
