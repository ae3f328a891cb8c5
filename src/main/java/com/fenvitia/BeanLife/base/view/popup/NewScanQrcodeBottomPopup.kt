/*
 * Displays a coupon's redemption state in a bottom sheet. An unused coupon gets a QR code and a
 * copyable code, and a coupon already handled gets a success panel. Callers build the popup, then
 * pass the fetched ExchangeCouponInfoBean to BindInfo, which needs the layout inflated because
 * every branch looks up views with findViewById. The QR bitmap is encoded on a background thread
 * and set on the main thread when done. Statuses 1 to 3 also notify OnHandlerRemoveListener, and
 * any coupon info fills in the coupon name and validity range.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.ClipboardManager
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.lxj.xpopup.core.BottomPopupView

class NewScanQrcodeBottomPopup : BottomPopupView {

    /**
     * Set by both constructors, and used for the QR size conversion and the clipboard service.
     */
    lateinit var mContext: Context
    //当前优惠券的名称
    var mGoodsName: String? = null
    /**
     * Notified from BindInfo when the coupon status is 1, 2 or 3.
     */
    interface OnHandlerRemoveListener {
        fun onRemove()
    }
    var mOnHandlerRemoveListener: OnHandlerRemoveListener? = null

    constructor(context: Context, goodsName: String, onHandlerRemoveListener: OnHandlerRemoveListener) : super(context) {
        this.mContext = context
        mGoodsName = goodsName
        mOnHandlerRemoveListener = onHandlerRemoveListener
    }

    /**
     * This constructor leaves mGoodsName and the listener null, so the name view gets null text
     * and onRemove is skipped.
     */
    constructor(context: Context) : super(context) {
        this.mContext = context

    }

    override fun getImplLayoutId(): Int = R.layout.scan_qrcode_bottom_popup
    @SuppressLint("SetTextI18n")
    fun BindInfo(it: ExchangeCouponInfoBean?) {
        // A null bean or a null coupon_info changes nothing. A status outside 0 to 3 leaves both
        // panels as they were but still sets the name and dates.
        if (it != null) {
            it.coupon_info?.let { item ->
                when (item.status) {
                    //正常状态
                    0 -> {
                        val ll_scan = findViewById<LinearLayout>(R.id.ll_scan)
                        ll_scan.visibility = View.VISIBLE
                        val ll_scan_success = findViewById<LinearLayout>(R.id.ll_scan_success)
                        // INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
                        ll_scan_success.visibility = View.INVISIBLE
                        // 生成二维码
                        object : AsyncTask<Void, Void, Bitmap>() {

                            /**
                             * Encoding runs off the main thread; the result is 150 dp wide,
                             * converted to pixels by BGAQRCodeUtil.dp2px, drawn in opaque black.
                             */
                            override fun doInBackground(vararg params: Void?): Bitmap? {
                                return QRCodeEncoder.syncEncodeQRCode(item.code_url, BGAQRCodeUtil.dp2px(mContext, 150f),
                                        Color.parseColor("#ff000000"))
                            }

                            /**
                             * Runs on the main thread, so the image view can be set here. A null
                             * bitmap means encoding failed, and the user sees a toast saying QR
                             * code generation failed.
                             */
                            override fun onPostExecute(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    val iv_qrcode = findViewById<ImageView>(R.id.iv_qrcode)
                                    iv_qrcode.setImageBitmap(bitmap)
                                } else {
                                    ToastUtils.showShort("生成二维码失败")
                                }
                            }
                        }.execute()
                        //复制核销码
                        val tv_copy_code = findViewById<TextView>(R.id.tv_copy_code)
                        tv_copy_code.clickListener {
                            // Each tap puts item.code on the system clipboard as plain text, then
                            // confirms with a toast.
                            val clipboardManager = mContext.getSystemService(
                                    Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboardManager.text = item.code
                            ToastUtils.showShort("复制成功")

                        }

                        val tv_code = findViewById<TextView>(R.id.tv_code)
                        tv_code.text = item.code


                    }
                //显示核销成功布局
                    1,2,3-> {
                        val ll_scan = findViewById<LinearLayout>(R.id.ll_scan)
                        ll_scan.visibility = View.INVISIBLE
                        val ll_scan_success = findViewById<LinearLayout>(R.id.ll_scan_success)
                        ll_scan_success.visibility = View.VISIBLE
                        // Called on every BindInfo with such a status, so repeated binds notify
                        // the listener repeatedly.
                        mOnHandlerRemoveListener?.onRemove()

                    }
                }

                val tv_coupon_name = findViewById<TextView>(R.id.tv_coupon_name)
                tv_coupon_name.text = mGoodsName
                val tv_date = findViewById<TextView>(R.id.tv_expire_time)
                // created_at and expired_at must be non-null here, because the !! throws a
                // NullPointerException otherwise. Both are formatted by TimeUtils.getStrTime5 and
                // joined with a hyphen after a prompt to use the coupon within its validity
                // period.
                tv_date.text = "请在有效期内使用：${TimeUtils.getStrTime5(item.created_at!!)}-${TimeUtils.getStrTime5(item.expired_at!!)}"
            }
        }
    }
}
