/*
 * Shows a bottom-anchored share sheet for a ShareInfoBean and sends its link to WeChat as a web
 * page message. The singleton keeps the current dialog in `dialog`. onCreateShareDialog builds and
 * shows that dialog. Each button runs share and then cancelDialog, which dismisses the dialog and
 * clears the reference. share builds the message on the calling thread and loads the logo
 * thumbnail on a new thread. It then posts the send back to the given activity's UI thread.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareDialogUtil private constructor() {
    /**
     * Holds the dialog currently shown by this singleton; it is reset to null on dismissal.
     */
    private var dialog: Dialog? = null

    /**
     * 创建Dialog
     */
    fun onCreateShareDialog(context: Activity, bean: ShareInfoBean) {
        // A null or empty link stops here with a toast, so no dialog is built and `dialog` keeps
        // its previous value.
        if (bean.link.isNullOrEmpty()) {
            ToastUtils.showShort("暂无分享链接")
            return
        }
        dialog = Dialog(context, R.style.BottomDialog2)
        val contentView: View = LinearLayout.inflate(context, R.layout.item_dialog_share, null)
        dialog!!.setContentView(contentView)
        // Makes the window as wide as the screen, so the bottom sheet spans edge to edge.
        dialog!!.window!!.attributes.width = ScreenUtils.getScreenWidth()
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)

        val llWxChat: LinearLayout = contentView.findViewById(R.id.ll_wechat) as LinearLayout
        val llWxChatCircle: LinearLayout = contentView.findViewById(R.id.ll_wxcircle) as LinearLayout
        val ivCancel: ImageView = contentView.findViewById(R.id.iv_cancel) as ImageView

        // The dialog closes right after share returns, while the WeChat request is still pending
        // on the background thread.
        llWxChat.clickListener {
            share(context, bean, 1)
            cancelDialog()
        }
        llWxChatCircle.clickListener {
            //朋友圈
            share(context, bean, 2)
            cancelDialog()
        }
        ivCancel.clickListener {
            cancelDialog()
        }

        // Back press and outside taps do not close it; the click handlers close it through
        // cancelDialog.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * 隐藏弹窗
     */
    fun cancelDialog() {
        // Clearing the field after dismissing means a second call finds null and does nothing.
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        /**
         * The instance is created lazily on first access; the JvmName annotation exposes the
         * accessor to Java as instanceOf.
         */
        val instance: ShareDialogUtil by lazy { ShareDialogUtil() }
        @JvmName("instanceOf") fun getInstance(): ShareDialogUtil = instance
    }

    /**
     * 分享
     * type 1:分享到好友    2:分享到朋友圈
     * */
    private fun share(context: Activity, bean: ShareInfoBean, type: Int) {
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(context, ConfigUtil.APP_ID, true)
        wxapi.registerApp(ConfigUtil.APP_ID)

        val webpage = WXWebpageObject()
        webpage.webpageUrl = bean.link
        val msg = WXMediaMessage(webpage)
        msg.title = bean.title

        msg.description = bean.content

        //设置网络图片
        var logo = bean.logo
        // A relative logo gets the ConfigUtil.imgUrl prefix, so "a.png" becomes imgUrl + "a.png";
        // a value that already starts with imgUrl is kept.
        if (null != logo && "" != logo) {
            if (!logo.startsWith(ConfigUtil.imgUrl)) {
                logo = ConfigUtil.imgUrl + logo
            }
        }

        //设置分享图片
        var bitmap: Bitmap? = null
        // The bitmap is fetched off the main thread; msg is finished here before the send is
        // posted to the UI thread.
        Thread(Runnable {
            if (!logo.isNullOrEmpty()) {
                bitmap = ImageUtils.GetLocalOrNetBitmap(logo)
            }
            if (null != bitmap) {
                // The thumbnail is scaled to 150x150 before being converted to bytes for
                // thumbData.
                val thumbBmp = Bitmap.createScaledBitmap(bitmap!!, 150, 150, true)
                msg.thumbData = ImageUtils.Bitmap2Bytes(thumbBmp);//设置缩略图
                if (!bitmap!!.isRecycled) {
                    bitmap = null
                }
            }
            context.runOnUiThread {
                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                // A type of 1 sends to a chat session; any other value, including 2, posts to the
                // timeline.
                req.scene = if (type == 1) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                wxapi.sendReq(req)
            }
        }).start()

    }

    private fun buildTransaction(type: String?): String {
        // Gives "webpage" followed by the current millisecond count; a null type yields the digits
        // alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}
