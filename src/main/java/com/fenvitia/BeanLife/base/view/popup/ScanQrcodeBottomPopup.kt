/*
 * Shows a coupon's QR code in a bottom sheet and keeps asking the presenter for the coupon's
 * redemption status until it is used. On create, initView asks mPresenter to refresh once with the
 * coupon id and schedules runnable3s, which refreshes and then schedules itself again every
 * req3sTime ms on mHandler. BindInfo takes the resulting ExchangeCouponInfoBean. Status 0 shows
 * the scan panel and QR code, and status 1 shows the success panel and stops polling. Dismissing
 * the sheet clears any pending poll.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.bean.CouponListBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.presenter.CouponPresenter
import com.lxj.xpopup.core.BottomPopupView

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.blankj.utilcode.util.ToastUtils

class ScanQrcodeBottomPopup(context: Context) : BottomPopupView(context) {

    var mContext: Context = context
    var mCouponList: CouponListBean.DataBean? = null
    var mPresenter: CouponPresenter? = null
    /**
     * Posts runnable3s on the looper of the thread that built the popup. It becomes null once
     * status 1 arrives, so any later postDelayed made through ?. does nothing.
     */
    private var mHandler: Handler? = Handler()
    /**
     * Delay between polls, in milliseconds (3000 ms means one refresh every 3 seconds).
     */
    private var req3sTime = 3000L
    var num = ""

    /**
     * Callers must pass a non-null presenter, because the !! assertion throws otherwise. This
     * constructor is also how mCouponList gets set, and initView needs that value.
     */
    constructor(context: Context, CouponList: CouponListBean.DataBean, mPresenter: CouponPresenter?) : this(context) {
        this.mPresenter = mPresenter!!
        this.mCouponList = CouponList
    }

    override fun getImplLayoutId(): Int {
        return R.layout.scan_qrcode_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // This first refresh runs immediately, and runnable3s adds one more every 3 s. If
        // mCouponList or its id is null, the !! throws.
        mPresenter?.refresh(mCouponList?.id!!)
        mHandler?.postDelayed(runnable3s, req3sTime)
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        // Removes the queued runnable3s so no refresh is requested after the sheet closes.
        mHandler?.removeCallbacksAndMessages(null)
        super.onDismiss()
    }

    fun BindInfo(it: ExchangeCouponInfoBean?) {
        // 扫码核销信息
        if (it != null && it?.coupon_info != null) {
            var coupon_info = it.coupon_info!!
            // A status other than 0 or 1 leaves both panels as they were, but the name and dates
            // below are still filled in.
            when (coupon_info.status) {
                0 -> { //0.可用
                    findViewById<LinearLayout>(R.id.ll_scan).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_scan_success).visibility = View.INVISIBLE
                    // Encodes the QR code off the main thread, and onPostExecute sets the
                    // ImageView back on the main thread. Polling calls BindInfo again and again,
                    // so a new encode starts for each status-0 result.
                    object : AsyncTask<Void, Void, Bitmap>() {
                        override fun doInBackground(vararg params: Void?): Bitmap? {
                            // 150f is converted by BGAQRCodeUtil.dp2px with mContext before encoding,
                            // so the code is drawn in solid black.
                            return QRCodeEncoder.syncEncodeQRCode(coupon_info!!.code_url, BGAQRCodeUtil.dp2px(mContext, 150f), Color.parseColor("#ff000000"))
                        }
                        override fun onPostExecute(bitmap: Bitmap?) {
                            if (bitmap != null) {
                                findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(bitmap)
                            } else {
                                // A null bitmap means encoding failed, and the user sees a failure
                                // toast instead of an image.
                                ToastUtils.showShort("生成二维码失败")
                            }
                        }
                    }.execute()

                    findViewById<TextView>(R.id.tv_copy_code).clickListener {
                        // Puts coupon_info.code on the system clipboard through the text property,
                        // so the user can paste the code by hand.
                        var clip = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clip.text = coupon_info.code
                        ToastUtils.showShort("复制成功")
                    }
                    findViewById<TextView>(R.id.tv_code).setText(coupon_info.code)
                }
                1 -> { //1.已使用;
                    findViewById<LinearLayout>(R.id.ll_scan).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.ll_scan_success).visibility = View.VISIBLE
                    // Clears the pending poll and then nulls the handler. A run already in
                    // progress then reaches mHandler?.postDelayed with null and does not schedule
                    // again.
                    mHandler?.removeCallbacksAndMessages(null)
                    mHandler = null
                }
            }
            findViewById<TextView>(R.id.tv_coupon_name).setText(mCouponList?.store_coupon?.name)
            // Both timestamps are asserted non-null. Each is formatted by TimeUtils.getStrTime5
            // and joined with "-" into a start-end validity range.
            findViewById<TextView>(R.id.tv_expire_time).setText("请在有效期内使用：${TimeUtils.getStrTime5(coupon_info.created_at!!)}-${TimeUtils.getStrTime5(coupon_info.expired_at!!)}")
        }
    }


    /**
     * Each run asks for a refresh and schedules itself again. The loop ends only when the
     * handler's callbacks are removed or the handler is nulled.
     */
    private val runnable3s = object : Runnable {
        override fun run() { // 每隔3秒重新请求一次
            mPresenter?.refresh(mCouponList?.id!!)
            mHandler?.postDelayed(this, req3sTime)
        }
    }

}
