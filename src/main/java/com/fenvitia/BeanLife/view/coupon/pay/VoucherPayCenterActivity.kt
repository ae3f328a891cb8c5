/*
 * Runs the checkout screen for buying a voucher coupon. It reads the coupon, price and quantity
 * from the launching Intent, starts a thirty-minute countdown and lets the user choose Alipay,
 * WeChat or balance as payChannel. Submitting goes through submitPay, which asks for the pay
 * password first when paying by balance, and then calls presenter.payVoucher. The presenter
 * answers through startPay, which passes the returned paystring to the Alipay SDK on a worker
 * thread or to WxPayUtil. Results come back through payHandler or a WxPayReceiver broadcast, and
 * each result either shows the success popup or falls back to queryOrderStatus. The orderId field
 * ties these steps together.
 */
package com.fenvitia.BeanLife.view.coupon.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.fenvitia.BeanLife.base.view.popup.VoucherPaySuccessPopupView
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AliPayResult
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoBean
import com.fenvitia.BeanLife.data.bean.VoucherPayInfoBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.coupon.pay.VoucherPayContract.VoucherPayPresenter
import com.fenvitia.BeanLife.view.coupon.pay.VoucherPayContract.VoucherPayView
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import com.fenvitia.BeanLife.wxapi.WxPayReceiver
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.widget.QMUILoadingView

class VoucherPayCenterActivity : BaseActivity(), VoucherPayView {

    override fun setPresenter(presenter: VoucherPayPresenter?) {
        this.presenter = presenter
    }

    private var presenter: VoucherPayPresenter? = null
    private var coupon: VoucherCouponInfoBean? = null
    private var couponMoney = ""
    private var orderId = ""
    private var countDownTimer: GoodsOrderCountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_pay_center)
        // The new presenter is not kept here. The presenter field is filled only through
        // setPresenter, and every presenter call uses ?., so those calls do nothing until
        // setPresenter has run.
        VoucherPayPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        findViewById<TextView>(R.id.tv_title).text = "支付订单"

        findViewById<ImageView>(R.id.iv_back).clickListener {
            showLeaveDialog()
        }
    }

    /**
     * payType is only ever "1" in this class, and submitPay acts only when it is "1". payChannel
     * stays empty until a row is tapped: "1" is the Alipay row, "2" the WeChat row and "3" the
     * balance row.
     */
    private var payType = "1"
    private var payChannel = ""
    private var payMessageWhat = 1
    private var clientType = "app"
    private var osType = "android"
    private var couponNumber = ""

    private fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // If the "money" key is missing, the value becomes "0". If there are no extras at all,
            // couponMoney keeps its empty default.
            couponMoney = bundle.getString("money", "0")
        }

        // This cast is to a non-null type, so a launch without a "coupon" extra throws here.
        coupon = intent.getSerializableExtra("coupon") as VoucherCouponInfoBean
        couponNumber = intent.getStringExtra("number")

        // An empty coupon list returns early, before the price, timer, click handlers and WeChat
        // receiver are set up. This guard also makes sure coupon[0] exists for the later
        // payVoucher calls.
        if (coupon?.coupon == null || coupon?.coupon?.isEmpty() == true) {
            return
        }
        LogUtils.a(couponMoney)
        findViewById<TextView>(R.id.tv_need_pay_price).text = couponMoney

        countDownTimer = null
        // 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes. The timer ticks every 1000 ms
        // and writes into tv_time.
        countDownTimer = GoodsOrderCountDownTimer(this, 30 * 60 * 1000L, 1000, findViewById(R.id.tv_time))
        countDownTimer?.start()

        findViewById<LinearLayout>(R.id.ll_submit).clickListener {
            // Types "2" and "4" need no payment channel to be chosen
            if (payType != "2" && payType != "4") {
                // No channel has been picked yet, so submission is refused with a toast.
                if (payChannel.isEmpty()) {
                    ToastUtils.showShort("请选择支付方式")
                    return@clickListener
                }
            }
            submitPay()
        }

        // Each payment row checks its own box and clears the other two, so at most one box is
        // checked and payChannel always matches it.
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = true
                payChannel = "1"
            }
        }

        findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = true
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                payChannel = "2"
            }
        }

        findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = true
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                payChannel = "3"
            }
        }

        wxPayReceiver = WxPayReceiver()
        wxPayReceiver?.setPayCallback(object : WxPayReceiver.WxPayCallback {
            // A code of 0 shows the success popup and -2 shows a cancel toast. Any other code
            // leaves the outcome unknown, so the server is asked through queryOrderStatus.
            override fun onPayResult(code: Int) {
                when (code) {
                    0 -> {
                        showPaySuccess()
                    }

                    -2 -> {
                        ToastUtils.showShort("用户取消支付")
                    }

                    else -> {
                        queryOrderStatus()
                    }
                }
            }
        })
        // Only broadcasts sent through the same LocalBroadcastManager with WXPAY_BROADCAST_TAG
        // reach this receiver. onDestroy unregisters it, and only if it was created.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(wxPayReceiver!!, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))
    }

    // Handles the Alipay result posted from the payment thread
    private val payHandler = @SuppressLint("HandlerLeak")
    /**
     * The Handler is created without a Looper while the activity is being built, so it binds to
     * the main thread. That is why the toasts and popups here run on the UI thread even though the
     * Alipay call does not.
     */
    object : Handler() {
        @SuppressLint("DefaultLocale")
        override fun handleMessage(msg: Message) {
            if (msg.what == payMessageWhat) {
                // msg.obj holds the result map that payV2 returned in startPay.
                val payResult = AliPayResult(msg.obj as Map<String, String>)
                if (payResult.resultStatus == "9000") {
                    showPaySuccess()
                } else if (payResult.resultStatus == "8000") {
                    ToastUtils.showShort("正在处理中")
                } else if (payResult.resultStatus == "4000") {
                    // For "4000", the server is queried for the order before the failure toast
                    // appears, so a payment that actually went through can still reach
                    // onPaySuccess.
                    queryOrderStatus()
                    ToastUtils.showShort("支付失败")
                } else if (payResult.resultStatus == "6001") {
                    ToastUtils.showShort("用户取消支付")
                } else if (payResult.resultStatus == "6002") {
                    ToastUtils.showShort("网络连接失败，请稍后重试！")
                } else {//其他错误
                    ToastUtils.showShort("未知错误")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The password dialog is closed whenever the screen leaves the foreground, so it does not
        // stay open over other activities.
        PasswordDialogUtil.getInstance().cancelDialog()
    }

    private var wxPayReceiver: WxPayReceiver? = null

    override fun onDestroy() {
        // The countdown is cancelled before super.onDestroy so it stops writing into the views of
        // a closing activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
        wxPayReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
    }

    /**
     * For balance, the user is sent to set a pay password if the session has none, and otherwise
     * the password dialog opens. Other channels pay at once with an empty password string.
     * coupon[0] relies on the non-empty check in initView.
     */
    fun submitPay() {
        if (payType == "1") {
            // Balance payment requires the pay password
            if (payChannel == "3") {
                val paypwd = UserSessionStore.getInstance().paypwd
                if (paypwd.isNullOrEmpty()) {
                    showSetPasswordTips()
                } else {
                    showPasswordDialog()
                }
            } else {
                if (coupon != null) {
                    presenter?.payVoucher(
                        coupon!!.coupon[0].coupon_id,
                        couponNumber,
                        "",
                        payChannel
                    )
                }
            }
        }
    }

    private fun showPasswordDialog() {
        // The dialog is built before its listener is attached, because the listener is set on the
        // shared PasswordDialogUtil instance.
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener {
            override fun onKeyDown(value: String?) {
            }

            // This runs once the full password has been entered. It pays with that password and
            // then closes the dialog whether or not the payVoucher call was made.
            override fun onAutoFinish(password: String) {
                if (payType == "1") {
                    if (coupon != null) {
                        presenter?.payVoucher(
                            coupon!!.coupon[0].coupon_id,
                            couponNumber,
                            password,
                            payChannel
                        )
                    }
                }
                PasswordDialogUtil.getInstance().cancelDialog()
            }

            override fun onForgetPassword() {
                startActivity(ForgetPasswordActivity::class.java)
            }
        })
    }

    private fun showSetPasswordTips() {
        TipsDialogUtil.getInstance().onCreateDialog(this, "未设置支付密码", "是否去设置支付密码？", "确 认", "取 消")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                val bundle = Bundle()
                // The "type" value "1" is passed on to SetNewPasswordActivity unchanged.
                bundle.putString("type", "1")
                startActivity(SetNewPasswordActivity::class.java, bundle)
                TipsDialogUtil.getInstance().dismissDialog()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance().dismissDialog()
            }
        })
    }

    private fun showLeaveDialog() {
        TipsDialogUtil.getInstance()
            .onCreateDialog(this, "确认离开收银台？", "您的订单还未支付，请尽快支付", "残忍离开", "继续支付")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            // Confirming dismisses the dialog and leaves through onBackPressed. Cancelling only
            // dismisses it and keeps the user on the checkout.
            override fun onConfirm() {
                TipsDialogUtil.getInstance().dismissDialog()
                onBackPressed()
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance().dismissDialog()
            }
        })
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), show)
    }

    override fun onReset() {

    }

    /**
     * orderId is saved first so that later queries and the success popup can refer to this order.
     * pay_type "1" goes to Alipay, and any other value goes to WeChat.
     */
    override fun startPay(bean: VoucherPayInfoBean, pay_type: String) {
        orderId = bean.order_id
        if (pay_type == "1") {
            // payV2 runs on its own thread and its result map is posted to payHandler 1000 ms
            // later, so the result is handled on the main thread.
            Thread(Runnable {
                val alipay = PayTask(this@VoucherPayCenterActivity)
                val result = alipay.payV2(bean.paystring, true)
                val msg = Message()
                msg.what = payMessageWhat
                msg.obj = result
                payHandler.sendMessageDelayed(msg, 1000)
            }).start()
        } else {
            // The paystring is wrapped in a PayInfoBean with the order id as text. The outcome
            // returns through the WxPayReceiver registered in initView.
            WxPayUtil.newInstance(this).onReqWechatPay(PayInfoBean(bean.paystring, "", bean.order_id.toString()))
        }
    }

    fun showPaySuccess() {
        // The popup shows couponMoney, the current orderId and the coupon's store_name. Nothing is
        // shown if coupon is null.
        if (coupon != null) {
            XPopup.Builder(this@VoucherPayCenterActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    VoucherPaySuccessPopupView(
                        this@VoucherPayCenterActivity,
                        couponMoney,
                        orderId,
                        coupon!!.store_name
                    ) as BasePopupView
                )
                .show()
        }
    }

    fun queryOrderStatus() {
        // orderId is still empty if neither startPay nor onPaySuccess has run, and it is sent as
        // it stands.
        presenter?.queryPayResult(orderId)
    }

    /**
     * A null bean is ignored. Otherwise orderId is refreshed from the server's answer before the
     * popup appears.
     */
    override fun onPaySuccess(bean: VoucherPayInfoBean?) {
        if (bean != null) {
            orderId = bean.order_id
            showPaySuccess()
        }
    }

    companion object Launcher {
        /**
         * Packs the extras that initView reads: mTotalPrice becomes "money" and num becomes
         * "number".
         */
        fun launch(
            context: Context,
            num: String,
            coupon: VoucherCouponInfoBean,
            mTotalPrice: String
        ) {
            val intent = Intent(context, VoucherPayCenterActivity::class.java)
            intent.putExtra("coupon", coupon)
            intent.putExtra("money", mTotalPrice)
            intent.putExtra("number", num)
            context.startActivity(intent)
        }
    }
}
