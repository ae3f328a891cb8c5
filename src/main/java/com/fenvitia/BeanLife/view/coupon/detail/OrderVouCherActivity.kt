/*
 * Shows a store's voucher offer passed in by start(), lets the user pick a quantity and submits it
 * to VoucherPayCenterActivity. onCreate sets the layout, builds the presenter, binds the back
 * button and then reads the intent; loadIntentData fills the views through bindCouponInfo and
 * bindStoreDetail and wires the share, purchase and quantity buttons. Only the first entry of
 * coupon.coupon is ever used. updateNumber keeps tv_num, the total texts and totalPrice in step,
 * and the purchase button reads both back. A countdown timer, created only when the offer has not
 * expired, is cancelled in onDestroy.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.BigDecimalUtil
import com.fenvitia.BeanLife.base.util.BuyCouponCountDownTimer
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.ImageUtils
import com.fenvitia.BeanLife.base.util.MoneyUtils
import com.fenvitia.BeanLife.base.util.ShareUtils
import com.fenvitia.BeanLife.base.util.StrUtils
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoBean
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoItemBean
import com.fenvitia.BeanLife.data.bean.WelfareShareBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.coupon.pay.VoucherPayCenterActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class OrderVouCherActivity : BaseActivity(), PayResultContract.PayResultView {
    /**
     * Quantity times unit price as last set by updateNumber; the purchase click formats it with
     * StrUtils.fullPayPriceZero and sends it to the pay screen.
     */
    private var totalPrice: Double = 0.0

    /**
     * Set only through setPresenter/bindPresenter and null until then, in which case the share
     * click does nothing.
     */
    private var presenter: PayResultContract.PayResultPresenter? = null
    private var coupon: VoucherCouponInfoBean? = null
    /**
     * Non-null only while a countdown was started; onDestroy cancels and clears it.
     */
    private var countDownTimer: BuyCouponCountDownTimer? = null

    companion object {
        /**
         * 启动我的优惠券详情
         *
         * @param context 上下文
         * @param coupon 优惠券信息
         */
        fun start(context: Context, coupon: VoucherCouponInfoBean) {
            val intent = Intent(context, OrderVouCherActivity::class.java)
            // The whole bean travels as a Serializable under "coupon", the key loadIntentData
            // reads back.
            intent.putExtra("coupon", coupon)
            context.startActivity(intent)
        }
    }
    override fun setPresenter(presenter: PayResultContract.PayResultPresenter?) {
        bindPresenter(presenter)
    }

    override fun showLoading(isLoading: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_voucher)
        // The created presenter is not stored here; the presenter field is filled only when
        // setPresenter is called with it.
        OrderVouCherPresenter(DataSourceImp.getInstance() as BeanApi, this)
        // Listeners are bound before the intent is read so the back button works even if
        // loadIntentData returns early.
        bindClickListeners()
        loadIntentData()
    }

    /** 绑定点击监听器 */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    /** 加载页面传参过来的数据 */
    private fun loadIntentData() {
        // Requires the "coupon" extra that start() puts in; the cast assumes it is present.
        coupon = intent.getSerializableExtra("coupon") as VoucherCouponInfoBean
        val item = coupon?.coupon
        // With no coupon entries nothing is bound: no texts, and no share, purchase or quantity
        // handlers.
        if (item.isNullOrEmpty()) return
        val couponItem = item[0]
        bindCouponInfo()
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_fx_store)
        findViewById<ImageView>(R.id.iv_right).clickListener {
            // Share type 3 with the first coupon's id; a null id skips the request.
            presenter?.getWelfareShare(3, (couponItem.id ?: return@clickListener))
        }
        findViewById<TextView>(R.id.tv_purchase).clickListener {
            // Re-checks the per-user limit at submit time, independent of the quantity buttons.
            if (couponItem.limited_num <= couponItem.purchased_num) {
                ToastUtils.showShort("已达购买上限")
                return@clickListener
            }
            coupon?.let {
                // The quantity is taken from tv_num's text, which updateNumber keeps as the last
                // accepted count.
                VoucherPayCenterActivity.Launcher.launch(
                    this@OrderVouCherActivity, findViewById<TextView>(R.id.tv_num).text.toString(),
                    it, StrUtils.fullPayPriceZero(totalPrice.toFloat())
                )
            }
        }
        findViewById<TextView>(R.id.iv_num_sub).setOnClickListener {
            // tv_num holds the integer text written by updateNumber, which is what toInt parses
            // here.
            var number = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
            // 1 is the floor; the count drops one step at a time.
            if (number == 1) {
                ToastUtils.showShort("不能再少了")
                return@setOnClickListener
            }
            number--
            updateNumber(number)
        }
        // needConfirmDate is the stock left (grant_num minus receive_num) and limitDate is what
        // this user may still buy (limited_num minus purchased_num); both are fixed when the
        // handlers are bound.
        val needConfirmDate = couponItem.grant_num - couponItem.receive_num
        val limitDate = couponItem.limited_num - couponItem.purchased_num
        findViewById<TextView>(R.id.iv_num_add).setOnClickListener {
            if (limitDate <= 0) {
                ToastUtils.showShort("已达购买上限")
                return@setOnClickListener
            }
            var number = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
            // The smaller cap wins. E.g. grant 100, receive 95 gives 5, and limited 3, purchased 1
            // gives 2, so the count stops at 2; with grant 10, receive 9 giving 1 and a limit of
            // 2, the else-if branch stops it at 1. At-least checks also stop the count when a cap
            // is below the starting count of 1.
            if (needConfirmDate > limitDate) {
                if (number >= limitDate) {
                    ToastUtils.showShort("数量不能大于限购数")
                    return@setOnClickListener
                } else {
                    number++
                    updateNumber(number)
                }
            } else if (number >= needConfirmDate) {
                ToastUtils.showShort("数量不能大于剩余数量")
                return@setOnClickListener
            } else {
                number++
                updateNumber(number)
            }
        }
    }

    /** 绑定优惠券信息 */
    private fun bindCouponInfo() {
        bindStoreDetail()
        // coupon is already set here, since loadIntentData assigns it before calling this.
        findViewById<TextView>(R.id.tv_title).text = coupon!!.store_name
        GlideImageLoader.loadImage(
            this,
            coupon!!.store_logo,
            findViewById<QMUIRadiusImageView>(R.id.order_logo_store)
        )
        val item = coupon?.coupon
        if (item.isNullOrEmpty()) return
        val couponItem = item[0]
        // Only the first coupon entry is shown, and the text always says one voucher.
        findViewById<TextView>(R.id.order_tv_name).text =
            couponItem.money + "元代金券1张"
        findViewById<TextView>(R.id.tv_use_range).text = (couponItem.use_range)
        findViewById<TextView>(R.id.tv_price).text = (
                "¥" + couponItem.price)
        // An 11-character number such as 12345678901 becomes 123****8901 (indices 3 to 6
        // replaced); any other length or a blank value shows nothing.
        val mobile = UserSessionStore.getInstanceHolder().mobile
        // 隐藏手机号中间四位
        findViewById<TextView>(R.id.tv_phone).text = if (mobile.isNullOrBlank()
            || mobile.length != 11
        ) ""
        else mobile.replaceRange(3, 7, "****")
        // Starts the quantity at 1, which also writes tv_num and the totals that the buttons rely
        // on.
        updateNumber(1)
    }

    /** 绑定商店详情 */
    @SuppressLint("SetTextI18n")
    private fun bindStoreDetail() {
        GlideImageLoader.loadImage(
            this,
            coupon!!.store_logo,
            findViewById<QMUIRadiusImageView>(R.id.logo_store)
        )
        findViewById<TextView>(R.id.tv_store_name).text = coupon!!.store_name
        val item = coupon?.coupon
        if (item.isNullOrEmpty()) return
        val couponItem = item[0]
        // Both ends of the validity period are formatted by TimeUtils.getStrTime5, from created_at
        // and expired_at.
        findViewById<TextView>(R.id.tv_time).text = (
                "有效期：" + TimeUtils.getStrTime5(
                    couponItem.created_at
                ) + "至" + TimeUtils.getStrTime5(couponItem.expired_at)
        )
        findViewById<TextView>(R.id.tv_name).text = (
                couponItem.money + "元代金券" + 1 + "张"
        )
        findViewById<TextView>(R.id.tv_receive_num).text = (
                "已售" + couponItem.receive_num
        )
        /** 计算时间戳 */
        val expiredAt = couponItem.expired_at
        if (!expiredAt.isNullOrBlank()) {
            // expired_at is taken as seconds and scaled to milliseconds; e.g. an expiry 90 seconds
            // from now gives leftTime 90000 and a timer ticking every 1000 ms.
            val leftTime = expiredAt.toLong() * 1000 - System.currentTimeMillis()
            if (leftTime > 0) {
                countDownTimer = BuyCouponCountDownTimer(
                    this,
                    leftTime,
                    1000,
                    findViewById<TextView>(R.id.tv_days),
                    findViewById<TextView>(R.id.tv_hours),
                    findViewById<TextView>(R.id.tv_minutes),
                    CountdownEndListener()
                )
                countDownTimer?.start()
            } else {
                // An expired offer shows a zeroed countdown and starts no timer.
                findViewById<TextView>(R.id.tv_days).text = "00"
                findViewById<TextView>(R.id.tv_hours).text = "00"
                findViewById<TextView>(R.id.tv_minutes).text = "00"
            }
        } else {
            // A missing expiry is shown the same way as an expired one.
            findViewById<TextView>(R.id.tv_days).text = "00"
            findViewById<TextView>(R.id.tv_hours).text = "00"
            findViewById<TextView>(R.id.tv_minutes).text = "00"
        }
    }

    /** 购买(汇总)数量力 */
    @SuppressLint("SetTextI18n")
    private fun updateNumber(number: Int) {
        val item = coupon?.coupon

        // Returns without touching the views or totalPrice when there is no entry or no price,
        // leaving the previous count and totals.
        if (item.isNullOrEmpty()) return
        val couponItem = item[0]
        val price = couponItem.price
        if (price.isNullOrBlank()){
            return
        }
        // The product is computed from the price and count strings through BigDecimalUtil and
        // stored before the texts are built from it.
        totalPrice = BigDecimalUtil.mul(couponItem.price, number.toString())
        findViewById<TextView>(R.id.tv_num).text = (number.toString())
        // The same total feeds both the summary and the submit button, so the two always match.
        findViewById<TextView>(R.id.tv_total).text = (
                "¥" + MoneyUtils.getMoney(totalPrice)
                )
        findViewById<TextView>(R.id.tv_purchase).text = (
                "¥" + MoneyUtils.getMoney(totalPrice) + " 提交订单")
    }

    class CountdownEndListener : BuyCouponCountDownTimer.OnEndListener {
        override fun onEnd() {

        }
    }

    /**
     * View callback for share data: with a non-null bean it captures ll_coupon_info as a bitmap
     * and passes it, with the bean's fields, to ShareUtils.share2MiniProgram; null does nothing.
     */
    override fun shareWelfare(bean: WelfareShareBean?) {//分享福利
        bean?.let {
            ShareUtils.share2MiniProgram(
                this,
                ImageUtils.viewConversionBitmap(findViewById<LinearLayout>(R.id.ll_coupon_info)),
                bean.webpageUrl,
                bean.path,
                bean.userName,
                bean.title,
                bean.description,
                bean.miniprogramType,
                bean.withShareTicket
            )
        }
    }

    fun bindPresenter(presenter: PayResultContract.PayResultPresenter?){
        this.presenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to this activity's views after it is
        // destroyed.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }
}
