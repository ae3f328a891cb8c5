/*
 * Shows an order's payment page in a failed or waiting state, lets the user choose a payment
 * method, sends the payment through the presenter, and then handles the result. The activity
 * builds GoodsDetailPresenterImpl with itself as the view, but it only holds the presenter after
 * setPresenter/bindPresenter runs, and every presenter call is null-safe until then. The payType
 * extra decides which presenter pay call is used and whether a method must be chosen. The option
 * rows write selectedPayType, and showInterestCard supplies the card used for the balance check.
 * Alipay results come back through a worker thread and AliPayHandler; WeChat results come through
 * a local broadcast that is registered in initData and unregistered in onDestroy.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.GoodsOrderCountDownTimer
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.WxPayUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AliPayResult
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.UserInterestCardBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import com.fenvitia.BeanLife.view.pmf.my.payOrder.business.PayResultActivity
import com.fenvitia.BeanLife.wxapi.WxPayReceiver
import com.qmuiteam.qmui.widget.QMUILoadingView

//等待支付
class WaitPayCenterActivity : BaseActivity(), GoodsDetailContract.GoodsDetailView {

    /**
     * Set only through bindPresenter, so calls made before the presenter binds do nothing.
     */
    private var presenter: GoodsDetailContract.GoodsDetailPresenter? = null
    /**
     * Read from the "fromType" extra, defaulting to 0. It picks the header state, the second
     * argument to getOrderInfo, whether a countdown runs, and which result screen navigateToResult
     * opens.
     */
    private var fromType: Int = 0
    private var wxPayReceiver: WxPayReceiver? = null
    /**
     * Filled by showInterestCard. The submit click dereferences it with !! when selectedPayType is
     * "7".
     */
    private var interestCard: UserInterestCardBean? = null
    /**
     * Order kind from the "type" extra; doPay and onAutoFinish branch on "1" to "5". For "2" and
     * "4" the option rows do nothing and submit goes straight to the password.
     */
    private var payType: String = ""
    private var orderSn: String = ""
    private var price: String = ""
    private var storeName: String? = ""
    private var storeLogo: String? = ""
    private var storeId: String? = ""
    private var orderId: String? = ""
    /**
     * Empty until an option row is tapped. Submit shows a toast and stops while it is empty,
     * unless payType is "2" or "4".
     */
    private var selectedPayType: String = "" //1支付宝2微信3余额支付7权益卡支付
    /**
     * Started only in showOrderInfo when fromType is 3, and cancelled in onDestroy.
     */
    private var countDownTimer: GoodsOrderCountDownTimer? = null
    /**
     * AliPayHandler ignores any message whose what differs from this value.
     */
    private var payMessageWhat: Int = 1 //支付宝消息
    /**
     * Passed to payOrder and payGroupOrder, while paySeckillOrder gets osType instead.
     */
    private var platform: String = "app"
    private var osType: String = "android"

    /**
     * Built with Handler() during construction on the main thread, so handleMessage runs on the UI
     * thread and can navigate or finish the activity.
     */
    private val payHandler = AliPayHandler()

    override fun setPresenter(presenter: GoodsPayContract.GoodsDetailPresenter?) {
        bindPresenter(presenter as GoodsDetailContract.GoodsDetailPresenter?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_pay_center)

        // Built before initData so the getUserInterestCard call at the end of initData can reach
        // the presenter once it is bound.
        GoodsDetailPresenterImpl(DataSourceImp.getInstance(), this)

        initView()
        initData()
    }

    private fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "支付结果"

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickListener { finish() }
    }

    private fun initData() {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // The type, order_sn and price extras are required, because !! throws if any of them
            // is missing. The other extras may be null.
            payType = extras.getString("type")!!
            orderSn = extras.getString("order_sn")!!
            price = extras.getString("price")!!
            storeName = extras.getString("storeName")
            storeLogo = extras.getString("storeLogo")
            storeId = extras.getString("storeId")
            orderId = extras.getString("order_id")
            fromType = extras.getInt("fromType", 0)
            extras.getBoolean("isSuccess")
        }
        LogUtils.a(payType)
        LogUtils.a(orderSn)
        LogUtils.a(price)

        // fromType 0 shows the failure icon and text, and 3 shows the waiting state. Any other
        // value keeps the layout defaults.
        if (fromType == 0) {
            findViewById<ImageView>(R.id.iv_pay_status).setImageResource(R.drawable.ic_pay_failure)
            val tvStatus = findViewById<TextView>(R.id.tv_status)
            tvStatus.text = "支付失败"
            val tvTime = findViewById<TextView>(R.id.tv_pay_time)
            tvTime.text = "更换其他方式试试"
        } else if (fromType == 3) {
            findViewById<ImageView>(R.id.iv_pay_status).setImageResource(R.drawable.icon_wait_pay)
            val tvStatus = findViewById<TextView>(R.id.tv_status)
            tvStatus.text = "等待支付"
        }

        val llSubmit = findViewById<LinearLayout>(R.id.ll_submit)
        // For card payment ("7"), the card's available amount is compared with the price before
        // paying. For example, an available amount of 50.0 against a price of 68.5 shows the
        // insufficient-balance toast and returns without calling doPay.
        llSubmit.clickListener {
            // 类型2、4无需选择支付方式
            if ((payType == "2" || payType == "4") || selectedPayType.isNotEmpty()) {

                if (selectedPayType == "7"){
                   if ((interestCard?.available_amount?.toDouble() ?: 0.0) < price.toDouble() ){
                       ToastUtils.showShort("权益卡余额不足")
                       return@clickListener
                   }
                }

                doPay()
            } else {
                ToastUtils.showShort("请选择支付方式")
            }
        }

        //支付宝支付
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener {
            // Each row unchecks the other three boxes and checks its own, so the four check boxes
            // behave like a radio group. selectedPayType is updated to match.
            if (!(payType == "2" || payType == "4")) {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = true
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false

                selectedPayType = "1"
            }
        }
        //微信支付
        findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            if (!(payType == "2" || payType == "4")) {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = true
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false

                selectedPayType = "2"
            }
        }
        //余额支付
        findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            if (!(payType == "2" || payType == "4")) {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = true
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false

                selectedPayType = "3"
            }
        }
        //权益卡支付
        findViewById<RelativeLayout>(R.id.ll_entitlement_card).setOnClickListener {
            if (!(payType == "2" || payType == "4")) {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = true

                selectedPayType = "7"
            }
        }

        wxPayReceiver = WxPayReceiver()
        // WeChat reports through a local broadcast on ConfigUtil.WXPAY_BROADCAST_TAG. errCode 0
        // opens the result screen, and every other code just closes this page.
        wxPayReceiver!!.setWxPayCallback(object : WxPayReceiver.WxPayCallback {
            override fun onPayResult(errCode: Int) {
                when (errCode) {
                    0 -> {
                        //支付成功
                        navigateToResult()
                    }
                    -2 -> {
                        //用户取消
                        finishPage()
                    }
                    else -> {
                        //支付出错
                        finishPage()
                    }
                }

            }
        })
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(wxPayReceiver!!, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))

        // The reply arrives asynchronously in showInterestCard. Until it does, interestCard stays
        // null.
        presenter?.getUserInterestCard()
    }

    /**
     * Runs on every return to the foreground, for example back from WeChat or from setting a
     * password, so amounts and the countdown are reloaded. The second argument is "2" when
     * fromType is 0 and "1" otherwise.
     */
    override fun onResume() {
        super.onResume()

        if (fromType == 0) {
            presenter?.getOrderInfo(orderSn, "2", false)
        } else {
            presenter?.getOrderInfo(orderSn, "1", false)
        }
    }

    override fun onPause() {
        super.onPause()

        // Closes the shared password dialog so it is not left open when the page leaves the
        // foreground.
        PasswordDialogUtil.getInstance().cancelDialog()
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so it stops writing into tv_pay_time. The
        // receiver is unregistered only if initData created it.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()

        if (wxPayReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver!!)
    }

    /**
     * For payType "1", "3" and "5", balance or card payment ("3"/"7") needs the pay password.
     * Alipay and WeChat go straight to the matching presenter call with an empty password. If no
     * pay password is stored, the set-password prompt is shown instead. Types "2" and "4" always
     * need the password, and any other payType does nothing.
     */
    fun doPay() {
        when (payType) {
            "1" -> {
                if (selectedPayType == "3" || selectedPayType == "7") { //余额、权益卡支付
                    if (UserSessionStore.getInstance().paypwd.isNullOrEmpty()) {
                        showSetPasswordTip()
                    } else showPasswordDialog()
                } else { //支付宝支付 2微信支付
                    presenter?.payOrder(platform, orderSn, "", selectedPayType)
                }
            }
            "2" -> { //无需选择支付方式，直接输入密码
                if (UserSessionStore.getInstance().paypwd.isNullOrEmpty()) {
                    showSetPasswordTip()
                } else showPasswordDialog()
            }
            "3" -> {
                if (selectedPayType == "3" || selectedPayType == "7") { //余额、权益卡支付
                    if (UserSessionStore.getInstance().paypwd.isNullOrEmpty()) {
                        showSetPasswordTip()
                    } else showPasswordDialog()
                } else { //支付宝支付 2微信支付
                    presenter?.paySeckillOrder(osType, orderSn, "", selectedPayType)
                }
            }
            "4" -> { //无需选择支付方式，直接输入密码
                if (UserSessionStore.getInstance().paypwd.isNullOrEmpty()) {
                    showSetPasswordTip()
                } else showPasswordDialog()
            }
            "5" -> {
                if (selectedPayType == "3" || selectedPayType == "7") { //余额、权益卡支付
                    if (UserSessionStore.getInstance().paypwd.isNullOrEmpty()) {
                        showSetPasswordTip()
                    } else showPasswordDialog()
                } else {
                    presenter?.payGroupOrder(platform, orderSn, "", selectedPayType)
                }
            }
            //其他类型不发起支付
        }
    }

    //密码输入框
    private fun showPasswordDialog() {
        // The dialog is a shared singleton, so the listener is attached after creating it. The
        // payment request is sent only from onAutoFinish, once the full password has been entered.
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener {
            override fun onForgetPassword() {
                // Opens the forgot-password screen and leaves the dialog as it is.
                startActivity(ForgetPasswordActivity::class.java)
            }

            override fun onKeyDown(keyCode: String?) {

            }

            // Types "2" and "4" send the fixed method code "5" rather than selectedPayType. The
            // dialog is closed right after the request, and the outcome returns through the view
            // callbacks.
            override fun onAutoFinish(password: String) {
                when (payType) {
                    "1" -> presenter?.payOrder(platform, orderSn, password, selectedPayType)
                    "2" -> presenter?.payOrder(platform, orderSn, password, "5")
                    "3" -> presenter?.paySeckillOrder(osType, orderSn, password, selectedPayType)
                    "4" -> presenter?.payGroupOrder(platform, orderSn, password, "5")
                    "5" -> presenter?.payGroupOrder(platform, orderSn, password, selectedPayType)
                }
                PasswordDialogUtil.getInstance().cancelDialog()
            }
        })
    }

    //设置支付密码弹框
    private fun showSetPasswordTip() {
        // Both buttons dismiss the shared tips dialog. Confirm also opens SetNewPasswordActivity
        // with type "1".
        TipsDialogUtil.getInstance()!!.onCreateDialog(
            this,
            "未设置支付密码",
            "是否去设置支付密码？",
            "确 认",
            "取 消"
        )
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                val bundle = Bundle()
                bundle.putString("type", "1")
                startActivity(SetNewPasswordActivity::class.java, bundle)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isshow: Boolean) {
        // Shows or hides the loading view from the layout, as the presenter asks.
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), isshow)
    }

    /**
     * Alipay ("1") runs PayTask.payV2 on a new thread because it blocks until Alipay returns. The
     * result map is then posted to payHandler with a one-second delay. Any other pay_type is sent
     * to WxPayUtil, whose result comes back through wxPayReceiver.
     */
    override fun startPay(payInfoBean: PayInfoBean, pay_type: String) {
        if (pay_type == "1") {
            //调起支付宝
            val aliPayRunnable = Thread {
                val alipay = PayTask(this@WaitPayCenterActivity)
                val result = alipay.payV2(payInfoBean.paystring, true)
                val msg = Message()
                msg.what = payMessageWhat
                msg.obj = result
                payHandler.sendMessageDelayed(msg, 1000)
            }
            aliPayRunnable.start()
        } else {
            WxPayUtil.newInstance(this).onReqWechatPay(payInfoBean)
        }

    }

    /**
     * Launches payment in the same way as startPay, with Alipay on a worker thread and everything
     * else through WxPayUtil.
     */
    override fun startPayByType(payInfoBean: PayInfoBean, pay_type: String) {
        if (pay_type == "1") {
            //调起支付宝
            val aliPayRunnable = Thread {
                val alipay = PayTask(this@WaitPayCenterActivity)
                val result = alipay.payV2(payInfoBean.paystring, true)
                val msg = Message()
                msg.what = payMessageWhat
                msg.obj = result
                payHandler.sendMessageDelayed(msg, 1000)
            }
            aliPayRunnable.start()
        } else {
            WxPayUtil.newInstance(this).onReqWechatPay(payInfoBean)
        }
    }

    /**
     * Same Alipay and WeChat launch as startPay, for this presenter callback.
     */
    override fun requestPay(payInfoBean: PayInfoBean, pay_type: String) {
        if (pay_type == "1") {
            //调起支付宝
            val aliPayRunnable = Thread {
                val alipay = PayTask(this@WaitPayCenterActivity)
                val result = alipay.payV2(payInfoBean.paystring, true)
                val msg = Message()
                msg.what = payMessageWhat
                msg.obj = result
                payHandler.sendMessageDelayed(msg, 1000)
            }
            aliPayRunnable.start()
        } else {
            WxPayUtil.newInstance(this).onReqWechatPay(payInfoBean)
        }
    }

    /**
     * fromType 3 or 0 opens GoodsPaySuccessActivity, and 1 or 2 opens PayResultActivity. Both pass
     * the same extras with isSuccess set to true and finish this page. Any other fromType does
     * nothing and the page stays open.
     */
    override fun navigateToResult() {
        when (fromType) {
            3, 0 -> {
                val payIntent = Intent(this, GoodsPaySuccessActivity::class.java)
                val bundle = Bundle()
                bundle.putString("order_sn", orderSn)
                bundle.putString("storeId", storeId)
                bundle.putString("order_id", orderId)
                bundle.putInt("fromType", fromType)
                bundle.putBoolean("isSuccess", true)
                payIntent.putExtras(bundle)
                startActivity(payIntent)
                finish()
            }
            1, 2 -> {
                val payIntent = Intent(this, PayResultActivity::class.java)
                val bundle = Bundle()
                bundle.putString("order_sn", orderSn)
                bundle.putString("storeId", storeId)
                bundle.putString("order_id", orderId)
                bundle.putInt("fromType", fromType)
                bundle.putBoolean("isSuccess", true)
                payIntent.putExtras(bundle)
                startActivity(payIntent)
                finish()
            }
        }
    }


    /**
     * Inner class, so handleMessage can call the activity's navigateToResult and finishPage.
     */
    private inner class AliPayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payMessageWhat) {
                // The map is the one payV2 returned, and AliPayResult reads resultStatus from it.
                // "9000" navigates to the result screen, and "6001" and "4000" close the page.
                // "8000", "6002" and any other status only show a toast, so the page stays open.
                val result = msg.obj as Map<String, String>
                val payResult = AliPayResult(result)
                val resultInfo = payResult.resultStatus
                when (resultInfo) {
                    "9000" -> {
                        //支付成功
                        navigateToResult()
                    }
                    "6001" -> {
                        finishPage()
                    }
                    "8000" -> {
                        ToastUtils.showShort("正在处理中")
                    }
                    "4000" -> {
                        finishPage()
                    }
                    "6002" -> {
                        ToastUtils.showShort("网络连接失败，请稍后重试！")
                    }
                    else -> {
                        ToastUtils.showShort("未知错误")
                    }
                }
            }
        }
    }

    override fun showOrderInfo(bean: OrderInfoBean?, flag: Boolean) {
        // Both the bean and its order_info must be present, because !! throws otherwise.
        val orderBean = bean!!.order_info!!

        // Amounts are shown as received with a currency prefix. Coupon and favorable amounts get a
        // leading minus sign.
        findViewById<TextView>(R.id.tv_real_price).text = "¥" + orderBean.user_real_pay
        findViewById<TextView>(R.id.tv_sum_price).text = "¥" + orderBean.pay_money
        findViewById<TextView>(R.id.tv_transport_money).text = "¥" + orderBean.transport_money
        findViewById<TextView>(R.id.tv_store_coupon).text = "-¥" + orderBean.coupon_money
        findViewById<TextView>(R.id.tv_favorable_price).text = "-¥" + orderBean.favorable_money
        findViewById<TextView>(R.id.tv_bean_price).text = "¥" + orderBean.credit_amount

        if (fromType == 3) {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
                countDownTimer = null
            }
            // expired_time is taken as seconds and converted to milliseconds. For example, "900"
            // becomes 900000 ms, counted down in 1000 ms ticks into tv_pay_time.
            val time = orderBean.expired_time.toLong() * 1000
            countDownTimer = GoodsOrderCountDownTimer(
                this@WaitPayCenterActivity,
                time, 1000L,
                findViewById(R.id.tv_pay_time)
            )
            countDownTimer!!.start()
        }
    }

    /**
     * Used by the Alipay and WeChat callbacks for cancelled or failed payments, which close the
     * page without opening a result screen.
     */
    fun finishPage() {
        finish()
    }


    fun bindPresenter(presenter: GoodsDetailContract.GoodsDetailPresenter?) {
        // Every presenter call in this activity goes through the reference stored here.
        this.presenter = presenter
    }

    override fun showInterestCard(interestCard: UserInterestCardBean?) {
        // A null reply keeps the previous card and label. Otherwise the card is stored for the
        // submit check and its available amount is shown in yuan.
        if (interestCard != null) {
            this.interestCard = interestCard
            findViewById<TextView>(R.id.tv_available_amount).text =
                    "本次可使用额度：" + interestCard!!.available_amount + "元"
        }
    }
}
