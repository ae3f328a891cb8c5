/*
 * Shows the detail of one purchased voucher. onCreate builds a VoucherDetailPresenter for this
 * view and reads the coupon identifiers from the launching intent. Each onResume, and each
 * refreshLayout callback, asks the presenter to load the detail for couponId. The presenter
 * answers through showVoucherDetail, which stores the bean, fills the views, chooses the refund or
 * usage widgets and starts a background QrCodeTask. The refund, refund-detail and share clicks all
 * read coupon[0] of that stored bean, so they do nothing until a detail has arrived.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.BuyCouponCountDownTimer
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.ImageUtils
import com.fenvitia.BeanLife.base.util.ShareUtils
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponListBean
import com.fenvitia.BeanLife.data.bean.NewCouponBean
import com.fenvitia.BeanLife.data.bean.VoucherCoupon
import com.fenvitia.BeanLife.data.bean.VoucherDetailBean
import com.fenvitia.BeanLife.data.bean.WelfareShareBean
import kotlinx.android.synthetic.main.activity_voucher_detail.*

/**
 * 代金券详情
 */
class VouCherDetailActivity : BaseActivity(), VoucherDetailContract.View2 {
    companion object

    @set:JvmName("putPresenter") private var presenter: VoucherDetailContract.Presenter? = null
    private var unusedCoupon: NewCouponBean? = null
    private var couponPosition: Int = 0
    private var recordCoupon: CouponListBean.DataBean? = null
    private var voucherDetail: VoucherDetailBean? = null
    private var countDownTimer: BuyCouponCountDownTimer? = null
    private var refreshDelay = 3000L
    private var state: Int? = 0
    private var couponId: String? = ""

    private val emptyRunnable = EmptyRunnable()

    override fun setPresenter(presenter: VoucherDetailContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_detail)
        // The new object is not kept here; the presenter field is set only through setPresenter,
        // so every presenter call below depends on that callback having run.
        VoucherDetailPresenter(DataSourceImp.getInstance() as BeanApi, this)

        initToolbar()
        initData()
    }

    private fun initToolbar() {
        tv_title.text = "优惠券详情"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initData() {
        // All extras are optional: the casts allow null, couponPosition falls back to 0, and a
        // missing coupon_id leaves couponId null, so no detail is ever requested.
        unusedCoupon = intent.getSerializableExtra("coupon_unuse") as NewCouponBean?
        recordCoupon = intent.getSerializableExtra("coupon_record") as CouponListBean.DataBean?
        couponPosition = intent.getIntExtra("coupon_position",0)
        couponId = intent.getStringExtra("coupon_id")

        // The lambda repeats the detail request for couponId and is skipped while couponId is
        // null.
        refreshLayout.setOnRefreshListener { couponId?.run { presenter?.loadCouponDetail(this) } }

        // 点击申请退款
        tv_request_refund.clickListener {
            voucherDetail?.run {
                if (!coupon.isNullOrEmpty()) {
                    coupon[0]?.run {
                        // The refund request sends the coupon's id, turned into a String by the
                        // template.
                        presenter?.requestRefund("$id")
                    }
                }
            }
        }
        // 退款详情
        tv_refund_status_detail.clickListener {
            voucherDetail?.run {
                if (!coupon.isNullOrEmpty()) {
                    coupon[0]?.run {
                        VouCherRefundDetailActivity.start(this@VouCherDetailActivity, "$id")
                    }
                }
            }
        }
        // 分享
        iv_right.clickListener {
            voucherDetail?.run {
                if (!coupon.isNullOrEmpty()) {
                    coupon[0]?.run {
                        // The share uses coupon_id rather than id; the reply comes back through
                        // shareMiniProgram.
                        presenter?.loadShareInfo(3,coupon_id.toString())
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from another screen, such as the refund detail
        // opened after a refund, shows fresh data.
        couponId?.run { presenter?.loadCouponDetail(this) }
    }

    // A null result is ignored. Otherwise it posts EVENT_REFRESH with true on the event bus for
    // other subscribers, then opens the refund detail for couponId.
    override fun onRefundSuccess(value: Any?) {
        if (value != null) {
            couponId?.let {
                EventBusUtils.post(EventMessage(EventCode.EVENT_REFRESH,true))
                VouCherRefundDetailActivity.start(this@VouCherDetailActivity,it)
            }
        }
    }

    override fun shareMiniProgram(bean: WelfareShareBean?) {
        if (bean != null) {
            // The share image is a bitmap taken from ll_coupon_info_detail as it is currently
            // drawn, so it holds whatever bindCouponSummary last put there.
            ShareUtils.share2MiniProgram(this, ImageUtils.viewConversionBitmap(ll_coupon_info_detail),bean.webpageUrl,bean.path,bean.userName,bean.title,bean.description,bean.miniprogramType,bean.withShareTicket)
        }
    }


    override fun showVoucherDetail(voucherDetail: VoucherDetailBean?) {
        voucherDetail?.run {
            // Kept so the click handlers set up in initData can reach coupon[0].
            this@VouCherDetailActivity.voucherDetail = this
            GlideImageLoader.loadImage(this@VouCherDetailActivity, this.store_logo, logo_store_detail)
            tv_store_name_detail.text = this.store_name
            with(this.coupon[0]) {
                // 可分享时显示分享入口
                if (can_share == 1){
                    // this@run is the whole VoucherDetailBean, not the coupon; the summary block
                    // and its countdown are filled only when can_share is 1.
                    bindCouponSummary(this@run)
                    iv_right.visibility  = View.VISIBLE
                    iv_right.setImageResource(R.drawable.icon_fx_store)
                }else {
                    iv_right.visibility  = View.GONE
                }
                // 绑定数据
                tv_money.text = "${this.money}元代金券1张"
                tv_price.text = "¥${this.price}"
                tv_code.text = "${this.code}"
                tv_use_range.text = "${this.use_range}"
                tv_use_note.text = "${this.use_note}"
                tv_start_time.text = "${TimeUtils.getStrTime7(this.created_at)}"
                tv_end_time.text = "${TimeUtils.getStrTime7(this.expired_at)}"
                // 根据数据设置是否在需要给优惠券加中划线
                if (this.code_underline == 1) {
                    // Only the strike-through flag is toggled; the other paint flags are kept,
                    // so code_underline 1 adds strike-through and any other value removes it.
                    tv_code.paint.flags = tv_code.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG   //中划线样式
                }else {
                    tv_code.paint.flags = tv_code.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                // 设置优惠券文本的颜色
                tv_code.setTextColor(ContextCompat.getColor(this@VouCherDetailActivity,R.color.color_BBBBBB))
                // For example, status 0 with refund_status 1 shows 已退款 and a refund detail link,
                // while status 1 shows 已使用 and hides the refund button. Any other value leaves the
                // widgets as the previous bind set them.
                when(status) {
                 //根据优惠券的使用情况设置 使用状态样式
                 // 根据优惠券 退款状态设置样式
                    0    ->     when(refund_status){
                        // 未申请退款样式
                        0   -> {
                            tv_refund_status_detail.visibility =  View.GONE
                            tv_refund_status.visibility =  View.GONE
                            tv_request_refund.visibility =  View.VISIBLE
                            tv_code.setTextColor(ContextCompat.getColor(this@VouCherDetailActivity,R.color.color_1C1C1C))
                        }
                        // 已退款
                        1   ->{
                            tv_refund_status.text = "已退款"
                            tv_refund_status_detail.text = "退款详情"
                            tv_refund_status_detail.visibility =  View.VISIBLE
                            tv_refund_status.visibility =  View.VISIBLE
                            tv_request_refund.visibility =  View.GONE
                        }
                        else ->{}
                    }
                    1    ->{
                        tv_refund_status.text = "已使用"
                        tv_refund_status.visibility =  View.VISIBLE
                        // INVISIBLE rather than GONE, so the detail link keeps its layout space.
                        tv_refund_status_detail.visibility =  View.INVISIBLE
                        tv_request_refund.visibility =  View.GONE
                    }
                }
            }

            // 异步生成二维码
            QrCodeTask(coupon[0],this@VouCherDetailActivity,this).execute()
        }
    }


    // Encodes coupon.code_url into a black QR bitmap on a worker thread and posts it to iv_qr_code
    // on the main thread; the size comes from BGAQRCodeUtil.dp2px(activity, 150f).
    private class QrCodeTask(private val coupon:VoucherCoupon,private val activity:VouCherDetailActivity,private val bean:VoucherDetailBean?): AsyncTask<Void, Void, Bitmap>() {
        override fun doInBackground(vararg params: Void?): Bitmap? {
            return QRCodeEncoder.syncEncodeQRCode(coupon.code_url,BGAQRCodeUtil.dp2px(activity,150f), Color.parseColor("#ff000000"))
        }
        override fun onPostExecute(result: Bitmap?) {
            // On a null bitmap the failure text is passed to ToastUtils.showShort instead.
            if (result != null) {
                activity.iv_qr_code.setImageBitmap(result)
            } else {
                ToastUtils.showShort("生成二维码失败")
            }
        }
    }

    private fun bindCouponSummary(bean:VoucherDetailBean){
        GlideImageLoader.loadImage(this@VouCherDetailActivity, bean.store_logo, logo_store)
        tv_store_name.text = bean.store_name
        val coupon = bean.coupon
        if (coupon.isNullOrEmpty()) return
        val coupon1 = coupon[0]
        // Formatted with getStrTime5, while the main detail block uses getStrTime7 for the same
        // timestamps.
        tv_time.text = "有效期：" + TimeUtils.getStrTime5(coupon1.created_at) + "至" + TimeUtils.getStrTime5(coupon1.expired_at)
        tv_name.text = "${coupon1.money}元代金券1张"
        tv_receive_num.text = "已售${coupon1.receive_num}"

        countDownTimer?.cancel()
        countDownTimer = null
        val timeStr = coupon1.expired_at
        // A missing expiry shows 00 in every countdown field and starts no timer.
        if (timeStr.isNullOrBlank()) {
            tv_days.text = "00"
            tv_hours.text = "00"
            tv_minutes.text = "00"
            return
        }
        // expired_at is read as whole seconds and scaled to milliseconds; a non-numeric value
        // makes toLong throw. For example, an expiry 86,400 seconds after the current time gives a
        // subTime of 86,400,000 ms, one day.
        val end = timeStr!!.toLong() * 1000
        val subTime = end - System.currentTimeMillis()
        if (subTime > 0){
            // Ticks every 1000 ms, writing the remaining days, hours and minutes into the three
            // views; onEnd is empty, so nothing else happens when it reaches zero.
            countDownTimer = BuyCouponCountDownTimer(this@VouCherDetailActivity, subTime, 1000,tv_days ,tv_hours,tv_minutes,
                    object : BuyCouponCountDownTimer.OnEndListener{
                        override fun onEnd() {
                        }
                    })
            countDownTimer?.start()
        }else {
            // An expiry already in the past shows zeros, as a missing one does.
            tv_days.text =  "00"
            tv_hours.text =  "00"
            tv_minutes.text =  "00"
        }
    }

    override fun onRefreshFinished(success: Boolean) {
        // Both a failed and a successful load end the refresh by calling refreshLayout.finishRefresh().
        refreshLayout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so the timer stops writing into the views of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private class EmptyRunnable: Runnable {
        override fun run() {}
    }
}
