/*
 * Runs a checkout screen for several kinds of order. It reads the order from the launching intent,
 * lets the user pick a payment channel, and asks a PayContract presenter to create the payment.
 * The presenter calls back with payment data, which this screen hands to Alipay or WeChat. Alipay
 * results come back through the handler and WeChat results through a local broadcast receiver.
 * Channels "3" and "7", and order types "2" and "4", need a stored pay password and go through a
 * password dialog before the presenter call. The outcome is routed by fromType and payType to a
 * success, result or wait-to-pay screen, and this activity then finishes.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.WxPayUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AliPayResult
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.UserInterestCardBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay.GoodsPaySuccessActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay.WaitPayCenterActivity
import com.fenvitia.BeanLife.view.pmf.my.payOrder.business.PayResultActivity
import com.fenvitia.BeanLife.wxapi.WxPayReceiver
import com.qmuiteam.qmui.widget.QMUILoadingView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the PayView for the presenter. All requests go through the presenter field, and every
 * call on it is null-safe, so nothing is sent until setPresenter has bound one.
 */
class PayCenterActivity : BaseActivity(), PayContract.PayView {

    private var presenter: PayContract.PayPresenter? = null//p层的接口的对象

    /**
     * Chooses where success, failure and exit lead. The code handles 0 to 3, and fromType 2 also
     * turns Alipay and WeChat failures or cancels into onPayFailed.
     */
    private var fromType = 0 // 来自于

    private var wxPayReceiver: WxPayReceiver? = null
    /**
     * Filled only by showInterestCard. The submit check for channel "7" reads it, and while it is
     * still null that channel counts as having nothing available.
     */
    private var userInterestCard: UserInterestCardBean? = null

    /**
     * Holds the order type "1" to "5" from the intent. It selects the layout, the request method
     * and the result screen.
     */
    private var payType = "" // 类型
    private var orderSn = "" // 订单号
    private var storeName: String? = ""
    private var storeLogo: String? = ""
    private var price = "" // 金额
    private var storeId: String? = ""
    private var orderId: String? = ""
    /**
     * Stays empty until a channel row is tapped, then holds "1", "2", "3" or "7". For payType "2"
     * and "4" the rows ignore taps, so it stays empty there.
     */
    private var payChannel = ""
    /**
     * Tags Alipay result messages so handleMessage can ignore any other message sent to this
     * handler.
     */
    private var messageWhat = 1
    /**
     * Sent as the first argument of payOrder and payParentOrder, while payClientOrder gets
     * platform instead.
     */
    private var appType = "app"
    private var platform = "android"


    /**
     * Created on the UI thread, so the Alipay result posted from the worker thread in show*Paid is
     * handled on the UI thread. Its branches only start the success or failure flow, or pass a
     * message to ToastUtils.showShort.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj is the map returned by PayTask.payV2, wrapped in AliPayResult to read its
            // status.
            if (msg.what == messageWhat) {
                @Suppress("UNCHECKED_CAST")
                val payResult = AliPayResult((msg.obj as Map<String, String>))
                if (payResult.getResultStatus() == "9000") {//支付成功
                    showPayDone()
                } else if (payResult.getResultStatus() == "8000") {
                    ToastUtils.showShort("正在处理中")
                } else if (payResult.getResultStatus() == "4000") {
                    // Only fromType 2 sends a plain failure to onPayFailed. Other sources stay on
                    // this screen so the user can retry.
                    if (fromType == 2) {
                        onPayFailed()
                    } else {
                        ToastUtils.showShort("支付失败")
                    }
                } else if (payResult.getResultStatus() == "6001") {
                    if (fromType == 2) {
                        onPayFailed()
                    } else {
                        ToastUtils.showShort("用户取消支付")
                    }
                } else if (payResult.getResultStatus() == "6002") {
                    ToastUtils.showShort("网络连接失败，请稍后重试！")
                } else {
                    ToastUtils.showShort("未知错误")
                }
            }
        }
    }

    /**
     * Receives the presenter as Any and casts it. A non-PayPresenter object would throw here.
     */
    override fun setPresenter(presenter: PayContract.PayPresenter?) {
        bindPresenter(presenter)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_center)

        // The new presenter is not stored here. The presenter field is filled only through
        // setPresenter, so any later calls depend on that binding having happened.
        PayPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)
        initTitleBar()
        // Runs after the title bar. It also registers the WeChat receiver and starts the
        // interest-card load, so it must run once per creation.
        initPayView()
    }

    private fun initTitleBar() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "收银台"
        // The back icon does not close directly. It asks through showExitDialog, whose confirm
        // branch depends on fromType.
        findViewById<ImageView>(R.id.iv_back).clickListener { showExitDialog() }
    }

    private fun initPayView() {
        if (this.intent.extras != null) {
            // Each extra is read only when the intent has extras at all. Without extras every
            // field keeps its default, and payType "" falls through every when below.
            payType = this.intent.extras!!.getString("type")
            orderSn = this.intent.extras!!.getString("order_sn")
            price = this.intent.extras!!.getString("price")
            storeName = this.intent.extras!!.getString("storeName")
            storeLogo = this.intent.extras!!.getString("storeLogo")
            storeId = this.intent.extras!!.getString("storeId")
            orderId = this.intent.extras!!.getString("order_id")
            fromType = this.intent.extras!!.getInt("fromType", 0)
        }

        LogUtils.a(payType)
        LogUtils.a(orderSn)
        LogUtils.a(price)


        // A logo that already starts with ConfigUtil.imgUrl is used as is. Otherwise the prefix is
        // added, so a path like "a/b.png" becomes imgUrl + "a/b.png".
        if (!storeLogo.isNullOrEmpty()) {
            Glide.with(this).load(
                    if (storeLogo!!.startsWith(ConfigUtil.imgUrl)) {
                        storeLogo
                    } else {
                        ConfigUtil.imgUrl + storeLogo
                    }
            ).apply(
                    RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop()
            ).into(findViewById<ImageView>(R.id.iv_store))
        }
        if (!storeName.isNullOrEmpty()) {
            val tv_store = findViewById<TextView>(R.id.tv_store)
            tv_store.text = storeName
        }

        findViewById<TextView>(R.id.tv_need_pay_price).text = price
        findViewById<TextView>(R.id.tv_pay_price).text = price

        // Types "1" and "2" show the store header and both channel rows. Types "3" to "5" hide the
        // store, make the rows INVISIBLE so they keep their space, and show tv_text. Any other
        // value leaves the layout's defaults.
        when (payType) {
            //商家订单
            "1" -> {
                findViewById<LinearLayout>(R.id.ll_store).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_text).visibility = View.GONE
            }
            //代客下单
            "2" -> {
                findViewById<LinearLayout>(R.id.ll_store).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_text).visibility = View.GONE
            }

            // 微信小程序 代客结款
            "3" -> {
                findViewById<LinearLayout>(R.id.ll_store).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_1).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
            }
            //微信小程序 代客自下单
            "4" -> {
                findViewById<LinearLayout>(R.id.ll_store).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_1).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
            }
            // 家长订单
            "5" -> {
                findViewById<LinearLayout>(R.id.ll_store).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_1).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_2).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
            }

            else -> {

            }
        }

        // Validates the choice, then hands off to requestPay, which decides between a direct
        // presenter call and the password dialog.
        findViewById<LinearLayout>(R.id.ll_submit).clickListener {
            // Types "2" and "4" skip the channel check because their rows ignore taps and their
            // payment always uses channel "5" after the password.
            if (payType != "2" && payType != "4") {
                if (payChannel.isEmpty()) {
                    ToastUtils.showShort("请选择支付方式")
                    return@clickListener
                }
            }
            if (payChannel == "7") {
                // Both strings are parsed as doubles. For example, available_amount "20.00"
                // against price "35.5" gives 20.0 < 35.5, so submit stops here. A non-numeric
                // string would throw.
                if ((userInterestCard?.available_amount?.toDouble() ?: 0.0) < price.toDouble()) {
                    ToastUtils.showShort("权益卡余额不足")
                    return@clickListener
                }
            }

            requestPay()
        }

        // The four channel rows work as one radio group. Each tap clears the other three boxes,
        // checks its own box and sets payChannel: Alipay "1", WeChat "2", balance "3", interest
        // card "7".
        findViewById<LinearLayout>(R.id.ll_ali_pay).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = true
                payChannel = "1"
            }
        }
        findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = true
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false
                payChannel = "2"
            }
        }

        findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = true
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = false
                payChannel = "3"
            }
        }

        findViewById<RelativeLayout>(R.id.ll_entitlement_card).setOnClickListener {
            if (payType != "2" && payType != "4") {
                findViewById<CheckBox>(R.id.cb_button_balance).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_wx).isChecked = false
                findViewById<CheckBox>(R.id.cb_button_ali).isChecked = false
                findViewById<CheckBox>(R.id.cb_entitlement_card).isChecked = true
                payChannel = "7"
            }
        }

        wxPayReceiver = WxPayReceiver()
        // WeChat reports through a broadcast, not through the presenter. Code 0 goes to the
        // success flow, and any code other than 0 or -2 fails on every fromType.
        wxPayReceiver!!.setPayCallback(object : WxPayReceiver.WxPayCallback {
            override fun onPayResult(code: Int) {
                when (code) {
                    0 -> {
                        //支付成功
                        showPayDone()
                    }
                    -2 -> {
                        // For a -2 result, only fromType 2 leaves through onPayFailed. Others stay
                        // on this screen after a message.
                        if (fromType == 2) {
                            onPayFailed()
                        } else {
                            ToastUtils.showShort("用户取消支付")
                        }
                    }
                    else -> {
                        onPayFailed()
                    }
                }

            }
        })
        val lbm = LocalBroadcastManager.getInstance(this)
        // Registered on the local broadcast manager with ConfigUtil.WXPAY_BROADCAST_TAG and
        // removed in onDestroy. Results are delivered only while this activity exists.
        lbm.registerReceiver(
                wxPayReceiver!!, IntentFilter(
                ConfigUtil.WXPAY_BROADCAST_TAG
        )
        )
        // Asks for the interest card balance. The answer arrives in showInterestCard and is needed
        // before channel "7" can be submitted.
        presenter?.loadInterestCard()


    }

    override fun onPause() {
        super.onPause()
        // Closes any open password dialog when the screen leaves the foreground, for example when
        // it opens the forgot-password screen.
        PasswordDialogUtil.getInstance().cancelDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxPayReceiver != null) {
            val lbm = LocalBroadcastManager.getInstance(this)
            // Pairs with the registration in initPayView, so the receiver never outlives the
            // activity.
            lbm.unregisterReceiver(wxPayReceiver!!)
        }
    }

    /**
     * Splits by order type. Types "2" and "4" always need the pay password. Types "1", "3" and "5"
     * need it only for balance ("3") or interest card ("7"), and otherwise call the presenter at
     * once with an empty password.
     */
    fun requestPay() {
        when (payType) {
            "1" -> {
                if (payChannel == "3" || payChannel == "7") {
                    // Only checks that a password is stored in the session. The entered password
                    // is sent to the presenter, not compared here.
                    val payPassword = UserSessionStore.getInstance().paypwd

                    if (payPassword.isNullOrEmpty()) {
                        showSetPasswordTips()
                        return
                    }

                    showPasswordDialog()
                } else {
                    // Third-party channels go straight to the presenter. Its answer comes back in
                    // showOrderPaid with the payment data.
                    presenter?.payOrder(appType, orderSn, "", payChannel)
                }

            }
            "2" -> {
                val payPassword = UserSessionStore.getInstance().paypwd

                if (payPassword.isNullOrEmpty()) {
                    showSetPasswordTips()
                    return
                }

                showPasswordDialog()
            }
            //微信小程序 代客结款
            "3" -> {
                if (payChannel == "3" || payChannel == "7") {
                    val payPassword = UserSessionStore.getInstance().paypwd

                    if (payPassword.isNullOrEmpty()) {
                        showSetPasswordTips()
                        return
                    }

                    showPasswordDialog()
                } else {
                    // Type "3" uses payClientOrder with platform, and its reply arrives in
                    // showClientPaid.
                    presenter?.payClientOrder(platform, orderSn, "", payChannel)
                }

            }
            //微信小程序 代客自下单
            "4" -> {
                val payPassword = UserSessionStore.getInstance().paypwd

                if (payPassword.isNullOrEmpty()) {
                    showSetPasswordTips()
                    return
                }

                showPasswordDialog()
            }
            //家长缴费
            "5" -> {
                if (payChannel == "3" || payChannel == "7") {
                    val payPassword = UserSessionStore.getInstance().paypwd

                    if (payPassword.isNullOrEmpty()) {
                        showSetPasswordTips()
                        return
                    }

                    showPasswordDialog()
                } else {
                    // Type "5" uses payParentOrder, and its reply arrives in showParentPaid.
                    presenter?.payParentOrder(appType, orderSn, "", payChannel)
                }
            }
            else -> {

            }
        }

    }


    private fun showPasswordDialog() {
        // Creates the dialog first, then installs the listener on the same singleton. Entering a
        // password later triggers onAutoFinish with the listener in place.
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
        PasswordDialogUtil.getInstance().mPasswordListener = object : PasswordDialogUtil.PassWordListener {
            override fun onKeyDown(value: String?) {

            }

            // Called with the full password and sends the same request as requestPay, now with the
            // password. Types "2" and "4" ignore payChannel and always send "5".
            override fun onAutoFinish(password: String) {


                when (payType) {
                    //商家订单
                    "1" -> {
                        presenter?.payOrder(appType, orderSn, password, payChannel)

                    }
                    //代客下单
                    "2" -> {
                        presenter?.payOrder(appType, orderSn, password, "5")
                    }
                    //微信小程序 代客结款
                    "3" -> {
                        presenter?.payClientOrder(platform, orderSn, password, payChannel)
                    }
                    //微信小程序 代客自下单
                    "4" -> {
                        // Type "4" goes through payParentOrder, so its reply arrives in
                        // showParentPaid.
                        presenter?.payParentOrder(appType, orderSn, password, "5")
                    }
                    //家长订单
                    "5" -> {
                        presenter?.payParentOrder(appType, orderSn, password, payChannel)
                    }
                    else -> {

                    }
                }
                // The dialog is closed right after the request is sent. It does not wait for the
                // presenter's reply.
                PasswordDialogUtil.getInstance().cancelDialog()
            }

            override fun onForgetPassword() {
                this@PayCenterActivity.startActivity(ForgetPasswordActivity::class.java)
            }
        }
    }

    private fun showSetPasswordTips() {
        // The tips dialog is a shared singleton, and each use replaces its listener. This screen's
        // listener is valid only until another dialog sets a new one.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "未设置支付密码", "是否去设置支付密码？",
                "确 认", "取 消")
        TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                val bundle = Bundle()
                // Opens SetNewPasswordActivity with type "1" in its bundle. The user returns here
                // afterwards and must submit again.
                bundle.putString("type", "1")
                this@PayCenterActivity.startActivity(SetNewPasswordActivity::class.java, bundle)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

        }
    }

    private fun showExitDialog() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "确认退出支付吗？", "当前支付未完成，离开后交易将取消确认退出吗？",
                "确认退出", "继续支付")
        TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                // fromType 1 just goes back. Types 0, 2 and 3 leave through onPayFailed, which
                // opens a failure or wait-to-pay screen. Any other value only closes the dialog.
                when (fromType) {
                    0 -> onPayFailed()
                    1 -> {
                        // 返回上一页
                        onBackPressed()
                    }
                    2 -> onPayFailed()
                    3 -> onPayFailed()
                }
            }
        }

    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), show)
    }

    /**
     * The payType parameter here is the presenter's channel value and shadows the field. "1" runs
     * Alipay, and anything else starts WeChat Pay with the same bean.
     */
    override fun showOrderPaid(bean: PayInfoBean, payType: String) {
        if (payType == "1") {
            val runnable = Runnable {
                // payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The
                // result reaches handler one second later with what = messageWhat.
                val thirdPayResultMap = PayTask(this).payV2(bean.paystring, true)
                val msg = Message()
                msg.what = messageWhat
                msg.obj = thirdPayResultMap
                handler.sendMessageDelayed(msg, 1000)
            }
            Thread(runnable).start()
        } else {
            // No result is returned here. WeChat's outcome arrives later through wxPayReceiver.
            WxPayUtil.newInstance(this).onReqWechatPay(bean)
        }

    }

    /**
     * Same flow as showOrderPaid, used for payClientOrder replies.
     */
    override fun showClientPaid(bean: PayInfoBean, payType: String) {
        if (payType == "1") {
            val runnable = Runnable {
                val thirdPayResultMap = PayTask(this).payV2(bean.paystring, true)
                val msg = Message()
                msg.what = messageWhat
                msg.obj = thirdPayResultMap
                handler.sendMessageDelayed(msg, 1000)
            }
            Thread(runnable).start()
        } else {
            WxPayUtil.newInstance(this).onReqWechatPay(bean)
        }
    }

    /**
     * Same flow as showOrderPaid, used for payParentOrder replies.
     */
    override fun showParentPaid(bean: PayInfoBean, payType: String) {
        if (payType == "1") {
            val runnable = Runnable {
                val thirdPayResultMap = PayTask(this).payV2(bean.paystring, true)
                val msg = Message()
                msg.what = messageWhat
                msg.obj = thirdPayResultMap
                handler.sendMessageDelayed(msg, 1000)
            }
            Thread(runnable).start()
        } else {
            WxPayUtil.newInstance(this).onReqWechatPay(bean)
        }
    }

    /**
     * Called from the Alipay handler and from the WeChat receiver. It routes by fromType, then by
     * payType or channel, and always finishes this activity once the next screen is started.
     */
    override fun showPayDone() {
        when (fromType) {
            0, 3 -> {
                // Type "3" opens PayResultActivity with operate_type false and type 1, and carries
                // no order data. Other types open GoodsPaySuccessActivity with the order ids.
                if (payType == "3") {
                    //微信小程序支付
                    val intent = Intent(this, PayResultActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("operate_type", false)
                    bundle.putInt("type", 1)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    this@PayCenterActivity.finish()
                } else {
                    val intent = Intent(this, GoodsPaySuccessActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("order_sn", orderSn)
                    bundle.putString("storeId", storeId)
                    bundle.putString("order_id", orderId)
                    bundle.putInt("fromType", fromType)
                    bundle.putBoolean("isSuccess", true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    this@PayCenterActivity.finish()
                }

            }
            1, 2 -> {
                when {
                    // Balance payments and type "2" first pass a completion message to
                    // ToastUtils.showShort, then wait 1000 ms via a view post before opening the result.
                    // Other channels open it at once with the same extras.
                    payChannel == "3" || payType == "2" -> {
                        ToastUtils.showShort("支付完成")
                        findViewById<TextView>(R.id.tv_pay_price).postDelayed({
                            val intent = Intent(this, PayResultActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("order_sn", orderSn)
                            bundle.putString("storeId", storeId)
                            bundle.putString("order_id", orderId)
                            bundle.putInt("fromType", fromType)
                            bundle.putString("price", price)
                            bundle.putBoolean("isSuccess", true)
                            intent.putExtras(bundle)
                            startActivity(intent)
                            this@PayCenterActivity.finish()
                        }, 1000)

                    }
                    else -> {
                        val intent = Intent(this, PayResultActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("order_sn", orderSn)
                        bundle.putString("storeId", storeId)
                        bundle.putString("order_id", orderId)
                        bundle.putInt("fromType", fromType)
                        bundle.putString("price", price)
                        bundle.putBoolean("isSuccess", true)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        this@PayCenterActivity.finish()
                    }
                }

            }

            else -> {

            }
        }
    }

    /**
     * Mirrors showPayDone's routing but marks isSuccess false. It is reached from Alipay or WeChat
     * failures and from the exit dialog.
     */
    fun onPayFailed() {
        when (fromType) {
            0, 3 -> {
                // Type "3" on fromType 0 or 3 simply closes. Other types open
                // WaitPayCenterActivity with the type, price, logo and ids, which is enough to
                // show the order for payment.
                if (payType == "3") {
                    //微信小程序支付
                    finish()
                    ToastUtils.showShort("支付失败")
                } else {
                    val intent = Intent(this, WaitPayCenterActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("order_sn", orderSn)
                    bundle.putBoolean("isSuccess", false)
                    bundle.putString("order_id", orderId)
                    bundle.putString("storeId", storeId)
                    bundle.putInt("fromType", fromType)
                    bundle.putString("storeLogo", storeLogo)
                    bundle.putString("type", payType)
                    bundle.putString("price", price)
                    intent.putExtras(bundle)
                    startActivity(intent)

                    // Finishes 100 ms after starting the next screen, on a coroutine, instead of
                    // finishing at once.
                    GlobalScope.launch {
                        delay(100)
                        finish()
                    }

                }
            }
            // Unlike the wait-to-pay case, these extras have no type or price.
            1, 2 -> {
                val intent = Intent(this, PayResultActivity::class.java)
                val bundle = Bundle()
                bundle.putString("order_sn", orderSn)
                bundle.putBoolean("isSuccess", false)
                bundle.putString("order_id", orderId)
                bundle.putString("storeId", storeId)
                bundle.putInt("fromType", fromType)
                bundle.putString("storeLogo", storeLogo)
                intent.putExtras(bundle)
                this@PayCenterActivity.startActivity(intent)

                GlobalScope.launch {
                    delay(100)
                    finish()
                }

            }

            else -> {

            }
        }
    }

    /**
     * Caches the card for the channel "7" balance check on submit, and shows its available amount.
     */
    override fun showInterestCard(it: UserInterestCardBean) {
        userInterestCard = it
        findViewById<TextView>(R.id.tv_available_amount).text = "本次可使用额度：${it.available_amount}元"
    }

    /**
     * The only place the presenter field is assigned. It is reached through setPresenter.
     */
    fun bindPresenter(presenter: PayContract.PayPresenter?) {
        this.presenter = presenter
    }

}
