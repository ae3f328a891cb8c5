/*
 * Shows the outcome of an order payment or a top-up and, after a successful order payment, runs a
 * reward and coupon flow. onCreate reads the intent extras first, then sets the success or failure
 * panels, then either asks the presenter for order info or shows the top-up text. The presenter
 * answers through the view callbacks: onOrderInfoLoaded fills the summary and, for order_type "1",
 * requests the activity status and starts the handler ticker that polls pay status. Later
 * callbacks drive the lottie red packet (onActivityStatusLoaded, onPayRewardLoaded) and the coupon
 * popups, which share the receivingCoupon and couponClaimed flags.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder.business

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.popup.showCouponCenterPopupView
import com.fenvitia.BeanLife.base.view.popup.showQuickCouponCenterPopupView
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.ActivityStatusBean
import com.fenvitia.BeanLife.data.bean.CheckCouponReceiveBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponSpreeBean
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayRewardBean
import com.fenvitia.BeanLife.view.browser.BrowserActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.PayCenterActivity
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_pay_success.*

class PayResultActivity : BaseActivity(), View.OnClickListener, PayResultContract.PayResultView {

    // Last bean from onExchangeCouponSpree, handed to the coupon center popup.
    private var exchangeCouponSpree: ExchangeCouponSpreeBean? = null
    // Set to true only when a quick-coupon claim is sent; it blocks more taps and suppresses the
    // exchange popup in onCouponChecked.
    private var receivingCoupon = false
    private var presenter: PayResultContract.PayResultPresenter? = null//定义Presenter对象
    private var storeId: String? = ""
    private var orderSn: String? = ""
    private var orderId: String? = ""
    private var storeLogo: String? = ""
    private var price: String? = ""
    private var fromType = 0

    // Used only in top-up mode: 0 shows the top-up text, any other value shows the payment text.
    private var type = 0
    private var operateType = true//true:返回订单数据false：返回充值数据
    private var orderBean: OrderInfoBean.OrderBean? = null
    // Assigned in onOrderInfoLoaded; the ticker reads it, and the ticker is only posted after that
    // assignment.
    private lateinit var orderInfoBean: OrderInfoBean
    private var activityStatus: ActivityStatusBean? = null
    private var payReward: PayRewardBean? = null
    // Only ever set from getBoolean or this false default, so the later !! checks cannot fail.
    private var isSuccess: Boolean? = false
    // Set to true when onExchangeCouponSpree reports type "1"; after that, taps on the quick
    // coupon only show a toast.
    private var couponClaimed = false// 默认没有领取优惠券



    override fun setPresenter(presenter: PayResultContract.PayResultPresenter?) {
        this.attachPresenter(presenter as PayResultContract.PayResultPresenter)
        //绑定
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pay_success)


        //初始化Presenter
        PayResultPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)


        // Must run before initViews and setupPayState, because both read isSuccess, operateType,
        // orderSn and type.
        loadIntentExtras()
        initViews()
        setupPayState()
    }

    private fun loadIntentExtras() {
        intent.extras?.let { args ->
            orderSn = args.getString("order_sn")
            // Defaults to true, so a missing key means order mode.
            operateType = args.getBoolean("operate_type", true)
            storeId = args.getString("storeId")
            isSuccess = args.getBoolean("isSuccess")
            orderId = args.getString("order_id")
            storeLogo = args.getString("storeLogo")
            price = args.getString("price")
            fromType = args.getInt("fromType")
            type = args.getInt("type", 0)
        }
    }

    private fun initViews() {
        tv_finish.setOnClickListener(this)
        tv_cancel_order.setOnClickListener(this)
        tv_next_pay_order.setOnClickListener(this)
        if (isSuccess!!) {//支付成功

            ll_pay_success.visibility = View.VISIBLE
            ll_pay_failed.visibility = View.GONE
            iv_pay_tip.setImageResource(R.drawable.ic_pay_success)
            tv_tip.text = "支付成功"
        } else {
            ll_pay_success.visibility = View.GONE
            ll_pay_failed.visibility = View.VISIBLE
            iv_pay_tip.setImageResource(R.drawable.ic_pay_failure)
            tv_tip.text = "支付失败"
        }
    }

    private fun setupPayState() {
        if (operateType) {//支付
            // getString returns null for a missing "order_sn", and !! would then throw, so order
            // mode needs that extra. isNext false only fills the summary.
            presenter?.loadOrderInfo(orderSn!!, false)
        } else {//充值
            // Top-up mode hides both panels and always shows the success icon, whatever isSuccess
            // says.
            ll_pay_success.visibility = View.GONE
            ll_pay_failed.visibility = View.GONE
            iv_pay_tip.setImageResource(R.drawable.ic_pay_success)
            if(type==0) {
                tv_tip.text = "充值成功"
            }else{
                tv_tip.text = "支付成功"
            }
        }
    }

    override fun onNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(view_loading, isShow)
    }

    override fun onCancelOrderSuccess() {
        ToastUtils.showShort("取消订单成功")
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_finish -> {
                finish()
            }
            R.id.tv_cancel_order -> {
                presenter?.cancelOrder(orderId.toString())
            }
            R.id.tv_next_pay_order -> {
                // Reloads the order with isNext true, so onOrderInfoLoaded decides whether to
                // reopen PayCenterActivity.
                presenter?.loadOrderInfo(orderSn!!, true)
            }
        }
    }

    override fun onOrderInfoLoaded(it: OrderInfoBean, isNext: Boolean) {
        orderInfoBean = it
        if (isNext) {//继续支付
            // Status 10 is treated as still payable; any other status just closes the screen.
            if (it.order_info.status!=10){
                finish()
            }else{
                orderBean = it.order_info
                val type: String
                type = if (orderBean?.user_real_pay!=null&&orderBean?.user_real_pay.toString()
                        .isNotEmpty() && orderBean?.user_real_pay.toString()
                        .toDouble() > 0
                ) {
                    "1"
                } else {
                    "2"
                }
                startActivity(PayCenterActivity::class.java, Bundle().apply {
                    putString("type", type)
                    putString("order_sn", orderBean?.order_sn)
                    putString("price", orderBean?.pay_money)
                    putString("storeName", orderBean?.store_name)
                    putString("storeLogo", storeLogo)
                    putString("storeId", storeId)
                    putInt("fromType", fromType)
                    putString("order_id", orderId)
                })
                finish()
            }
        }
        orderBean = it.order_info
        tv_user_real_pay.text = "￥" + it.order_info.user_real_pay
        tv_pay_money.text = "￥" + it.order_info.pay_money

        var payTypeStr = ""
        // Any pay_type code not listed leaves the label empty.
        when (orderBean?.pay_type) {
            1 -> payTypeStr = "支付宝"
            2 -> payTypeStr = "微信"
            3 -> payTypeStr = "钱包"
            5 -> payTypeStr = "零元订单"
        }

        tv_pay_type.text = payTypeStr
        // Only order_type "1" with a successful payment starts the activity lookup and the status
        // polling.
        if ("1" == orderBean!!.order_type) {
            if (isSuccess!!) {
                presenter?.loadActivityStatus(storeId.toString(), "1")
                // The first tick runs after intervalMillis (500 ms).
                handler?.postDelayed(ticker, intervalMillis)
            }
        }
    }

    override fun onActivityStatusLoaded(status: ActivityStatusBean?) {
        activityStatus = status
        // When activity_code is set, all three animations load from ConfigUtil.imgUrl plus a file
        // name. Success and failed stay hidden until onPayRewardLoaded picks one, and the cover is
        // the only one shown.
        status!!.run {
            if (activity_code) {
                // Throws if info or its title is null.
                if (info?.title!!.isNotEmpty()) {
                    tv_title.text = info!!.title//支付成功弹框显示文案
                }

                ll_reward.visibility = View.VISIBLE
                lottie_cover.useHardwareAcceleration(true)
                lottie_success.useHardwareAcceleration(true)
                lottie_failed.useHardwareAcceleration(true)
                lottie_cover.enableMergePathsForKitKatAndAbove(true)
                lottie_success.enableMergePathsForKitKatAndAbove(true)
                lottie_failed.enableMergePathsForKitKatAndAbove(true)
                lottie_cover.setAnimationFromUrl(ConfigUtil.imgUrl + activityStatus!!.info!!.cover_file)// 红包封面
                lottie_success.setAnimationFromUrl(ConfigUtil.imgUrl + activityStatus!!.info!!.success_file)// 中奖动画
                lottie_success.playAnimation()
                lottie_success.visibility = View.GONE
                lottie_failed.setAnimationFromUrl(ConfigUtil.imgUrl + activityStatus!!.info!!.failed_file)// 没中奖动画
                lottie_failed.playAnimation()
                lottie_failed.visibility = View.GONE
                lottie_cover.playAnimation()
                // isFastDoubleClick drops repeated taps. An empty redirect_url claims the reward
                // through the presenter; otherwise the URL opens in BrowserActivity under "links".
                lottie_cover.clickListener { //点击封面进入红包界面
                    if (!DoubleUtils.isFastDoubleClick()) {
                        val prizeUrl = activityStatus?.info?.redirect_url
                        if (prizeUrl?.isEmpty()!!) {
                            presenter?.claimActivityReward(storeId!!, orderId!!)//领取红包(支付后)
                        } else {
                            startActivity(BrowserActivity::class.java, Bundle().apply {
                                putString("links", activityStatus?.info!!.redirect_url)
                            })
                        }
                    }
                }
            } else {
                ll_reward.visibility = View.GONE
            }
        }


    }

    override fun onPayRewardLoaded(reward: PayRewardBean?) {
        payReward = reward
        // "-1" means no prize and plays the failed animation. Any other value is shown as the
        // prize text and the success animation restarts from 0.
        val amount = reward?.amount!!
        //判断是否中奖
        if (amount == "-1") {//没中奖
            lottie_cover.visibility = View.GONE
            lottie_failed.visibility = View.VISIBLE
            lottie_failed.setProgress(0f)
            lottie_failed.playAnimation()
            rl_content.visibility = View.VISIBLE
            tv_content.visibility = View.GONE
            tv_award_tip.visibility = View.GONE
        } else {//中奖
            lottie_cover.visibility = View.GONE
            lottie_success.visibility = View.VISIBLE
            lottie_success.setProgress(0f)
            lottie_success.playAnimation()
            rl_content.visibility = View.VISIBLE
            tv_content.text = amount

            //判断是否有提示
            if (reward?.msg!!.isNotEmpty()) {
                tv_award_tip.visibility = View.VISIBLE
                tv_award_tip.text = payReward?.msg
            }
        }

    }

    override fun onCouponChecked(bean: CheckCouponReceiveBean?) {
        // The check on ll_coupon being GONE binds the quick-coupon cover only once, even when this
        // callback repeats.
        bean?.let { b ->
            //快速领取优惠券
            if (b.promote_show == 1 && ll_coupon.visibility == View.GONE) {
                //只要promote_show:1 就展示快速领取优惠券
                lottie1_cover.setAnimationFromUrl(ConfigUtil.couponAnimationUrl)
                ll_coupon.visibility = View.VISIBLE
                lottie1_cover.clickListener { //点击展示领取优惠券
                    // While a claim is in flight or after one succeeded, a tap only shows a toast
                    // and sends no request.
                    if (couponClaimed || receivingCoupon) {
                        if (couponClaimed) {
                            ToastUtils.showShort("你已领取优惠券")
                        } else {
                            ToastUtils.showShort("优惠券已领完")
                        }
                        return@clickListener
                    } else {
                        receivingCoupon = true
                        presenter?.run {
                            claimCoupon(storeId.toString(), orderId!!, "1")
                        }
                    }
                }
            }

            //交换优惠券
            if (b.exchange_show == 1 && receivingCoupon.not()) {
                // Opening the exchange popup clears every pending handler message, which stops the
                // ticker for good, since countdown is never reset.
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(showQuickCouponCenterPopupView(this, b)).show()
                //支付成功弹框显示需要暂停计时器

                handler?.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onCouponClaimed() {
        couponClaimed = false
        ToastUtils.showShort("优惠券已领完")
    }

    override fun onExchangeCouponSpree(bean: ExchangeCouponSpreeBean?, type: String) {
        exchangeCouponSpree = bean
        // Type "1" marks the coupon as claimed and opens the coupon center; type "2" changes
        // nothing on screen.
        when (type) {
            "1" -> {//已领取
                couponClaimed = true
                XPopup.Builder(this)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(showCouponCenterPopupView(this, exchangeCouponSpree!!)).show()
            }
            "2" -> {//未领取

            }
        }

    }

    override fun closeActivity() {
        finish()
    }

    // With 2000 ms and 500 ms steps, ticks at 500, 1000, 1500 and 2000 ms each poll (countdown
    // 2000, 1500, 1000, 500). The tick at 2500 sees 0 and stops, giving four polls.
    private val intervalMillis: Long = 500
    private var countdown: Long = 2000
    private val handler: Handler? = Handler()
    private val ticker = object : Runnable {
        override fun run() {
            if (countdown > 0) {
                // The !! operators throw if pay_money or orderId is null.
                presenter?.pollPayStatus(storeId.toString(), orderInfoBean.order_info.pay_money!!, orderId!!)
                handler?.postDelayed(this, intervalMillis)
                countdown -= intervalMillis
            }
        }
    }

    override fun onDestroy() {
        // Removes pending ticks so the ticker does not poll after the activity is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun attachPresenter(presenter: PayResultContract.PayResultPresenter?) {
        this.presenter = presenter
    }

}
