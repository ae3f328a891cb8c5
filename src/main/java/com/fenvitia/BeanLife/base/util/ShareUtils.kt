/*
 * Sends WeChat mini-program cards to a chat session. Both functions register the API with
 * ConfigUtil.APP_ID and fill a WXMiniProgramObject the same way. They differ only in the
 * thumbnail. share2MiniProgram takes a ready bitmap and uses it unscaled. share2MiniProgram1
 * downloads an image URL, prefixing relative paths, and scales the image to 675x540. In both, the
 * thumbnail is prepared on a new thread, and the request is then sent from the activity's UI
 * thread.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Activity
import android.graphics.Bitmap
import com.fenvitia.BeanLife.base.ConfigUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareUtils {
    companion object {
        /**
         * 分享小程序
         */
        fun share2MiniProgram(
            context: Activity, bitmap: Bitmap?, webPageUrl: String, path: String, userName: String,
            title: String, description: String, miniProgramType: Int, withShareTicket: Boolean
        ) {
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(context, ConfigUtil.APP_ID, true)
            wxapi.registerApp(ConfigUtil.APP_ID)

            val webpage = WXMiniProgramObject()
            webpage.webpageUrl = webPageUrl
            webpage.miniprogramType = miniProgramType
            webpage.userName = userName
            webpage.withShareTicket = withShareTicket
            webpage.path = path
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description

            Thread(Runnable {
                if (null != bitmap) {
                    // The bitmap is converted as passed, without scaling; a null bitmap sends the
                    // card without thumbData.
                    msg.thumbData = ImageUtils.Bitmap2Bytes(bitmap);//设置缩略图
                }
                context.runOnUiThread {
                    val req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("miniProgram")
                    req.message = msg
                    // The scene is fixed to a chat session; neither function posts to the
                    // timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    wxapi.sendReq(req)
                }
            }).start()

        }

        /**
         * 分享小程序
         */
        fun share2MiniProgram1(
            context: Activity, imageUrl: String, webPageUrl: String, path: String, userName: String,
            title: String, description: String, miniProgramType: Int, withShareTicket: Boolean
        ) {
            val wxapi: IWXAPI = WXAPIFactory.createWXAPI(context, ConfigUtil.APP_ID, true)
            wxapi.registerApp(ConfigUtil.APP_ID)

            val webpage = WXMiniProgramObject()
            webpage.webpageUrl = webPageUrl
            webpage.miniprogramType = miniProgramType
            webpage.userName = userName
            webpage.withShareTicket = withShareTicket
            webpage.path = path
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description
            // Only an empty string skips prefixing; "p.jpg" becomes ConfigUtil.imgUrl + "p.jpg",
            // and the thread below then skips loading when the string is empty.
            var logo = imageUrl
            if ("" != logo) {
                if (!logo.startsWith(ConfigUtil.imgUrl)) {
                    logo = ConfigUtil.imgUrl + logo
                }
            }

            //设置分享图片
            var bitmap: Bitmap? = null
            Thread(Runnable {
                if (logo.isNotEmpty()) {
                    bitmap = ImageUtils.GetLocalOrNetBitmap(logo)
                }
                if (null != bitmap) {
                    // The thumbnail is scaled to 675x540, larger than the 150x150 web page
                    // thumbnail in ShareDialogUtil.
                    val thumbBmp = Bitmap.createScaledBitmap(bitmap!!, 675, 540, true)
                    msg.thumbData = ImageUtils.Bitmap2Bytes(thumbBmp);//设置缩略图
                    if (!bitmap!!.isRecycled) {
                        bitmap = null
                    }
                }
                // The request is built only after thumbData is set, because this block is posted
                // at the end of the background work.
                context.runOnUiThread {
                    val req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("miniProgram")
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    wxapi.sendReq(req)
                }
            }).start()

        }

        private fun buildTransaction(type: String?): String {
            // Both share functions pass "miniProgram", giving that word followed by the current
            // millisecond count.
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }
    }
}
