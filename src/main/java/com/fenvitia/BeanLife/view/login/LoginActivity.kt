/*
 * Runs the login screen, which offers phone-plus-SMS-code login, WeChat authorization login and
 * clickable agreement links. onCreate first handles any incoming extras, which can clear the
 * session and mark the exit path, and only then builds the presenter and wires the views. Click
 * handlers forward user actions to the presenter, and the presenter answers through the LoginView
 * callbacks. WeChat login registers a local broadcast receiver that later delivers the auth code
 * and user info back into this activity. The countdown timer is torn down in onPause and rebuilt
 * on demand, so its state does not survive a trip to the background.
 */
package com.fenvitia.BeanLife.view.login

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.BuildConfig
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLife.base.util.TagAliasOperatorHelper
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.browser.BrowserActivity
import com.fenvitia.BeanLife.view.login.bindPhone.BindPhoneActivity
import com.fenvitia.BeanLife.wxapi.WxReceiver
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.LoginView, WxReceiver.WxAuthListener {

    private val requestCode = 100

    // Assigned only through setPresenter and bindPresenter; the click and WeChat handlers read it
    // as non-null.
    private var presenter: LoginContract.LoginPresenter? = null

    // 验证码倒计时
    private var countDownTimer: PhoneCodeCountDownTimer? = null

    /** 登录按钮是否可用 **/
    private var loginEnabled = false

    // Created on the first WeChat login request; non-null means it is registered with the local
    // broadcast manager, and onDestroy relies on that to unregister it.
    private var wxReceiver: WxReceiver? = null
    private var wxApi: IWXAPI? = null

    /** 由退出登录进入时为 true，登录成功后打开主页 **/
    private var exitRequested = false

    // Last WeChat auth code sent to the presenter, so a repeated delivery of the same code does
    // not start a second login.
    private var lastLoginCode = ""

    override fun setPresenter(Presenter: LoginContract.LoginPresenter?) {
        bindPresenter(Presenter)
    }

    private val permissions = arrayOf("android.permission.INTERNET",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE")

    // Runs handleIntentExtras before the presenter and views exist, so the session is already
    // cleared and exitRequested is already set before any login can succeed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        requestPermissions()
        handleIntentExtras()
        // The instance is not kept here; the presenter field is filled only when setPresenter is
        // called.
        LoginPresenterImpl(DataSourceImp.getInstance(), this)
        initViews()
    }

    /**
     * 申请权限
     */
    private fun requestPermissions() {
        // Both callbacks are empty, so granting or denying changes nothing on this screen.
        AndPermission.with(this).runtime().permission(permissions).onGranted(PermissionGrantedCallback)
                .onDenied(PermissionDeniedCallback).start()
    }

    private object PermissionGrantedCallback : Action<List<String>> {
        override fun onAction(data: List<String>) {
        }
    }

    private object PermissionDeniedCallback : Action<List<String>> {
        override fun onAction(data: List<String>) {
        }
    }


    private fun initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true)
        // Sets up a 60000 ms countdown with 1000 ms ticks, bound to tv_code.
        countDownTimer = PhoneCodeCountDownTimer(this@LoginActivity, 60000, 1000, tv_code)
        tv_code.clickListener {
            if (DoubleUtils.isFastDoubleClick()) return@clickListener
            // onPause cancels and nulls the timer, so it is rebuilt here; otherwise onCodeSent's
            // countDownTimer?.start() would do nothing after a return from the background.
            if (countDownTimer == null) {
                countDownTimer = PhoneCodeCountDownTimer(this@LoginActivity, 60000, 1000, tv_code)
            }
            // Only an 11-character number requests a code. Empty or wrong-length input falls
            // through to the toast; for example, a 10-digit entry shows the toast and sends
            // nothing.
            if (et_phone.text.isNotEmpty()) {
                if (et_phone.text.length == 11) {
                    presenter!!.sendVerifyCode(et_phone.text.toString(), "user_verify_")
                    return@clickListener
                }
            }
            ToastUtils.showShort("请输入正确手机号")
        }

        tv_login.clickListener {
            // A tap while loginEnabled is false, when the button is gray, is ignored.
            if (loginEnabled) {
                val phone = et_phone.text.toString()
                val code = et_code.text.toString()
                presenter!!.loginWithPhone(phone, code)
            }
        }

        iv_cancel.clickListener {
            finish()
        }

        iv_wx_login.clickListener {
            startWxLogin()
        }

        tv_agreement.setMovementMethodDefault()
        tv_agreement.text = buildAgreementText(this)


        // Both watchers re-evaluate the button after every edit, so its state always matches the
        // current text.
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    private fun refreshLoginButton() {
        // Enables login only when the phone has exactly 11 characters and the code exactly 6; the
        // length checks already exclude empty text. Phone 11 and code 5 gives gray and false.
        if (et_phone.text.isNotEmpty()
                && et_code.text.isNotEmpty()
                && et_phone.text.length == 11
                && et_code.text.length == 6) {
            loginEnabled = true
            tv_login.setBackgroundResource(R.drawable.shape_black_button_2dp)
        } else {
            loginEnabled = false
            tv_login.setBackgroundResource(R.drawable.shape_gray_button_2dp)
        }
    }

    // Puts a touchable span over each label so that a tap opens BrowserActivity with the matching
    // URL under "links". In this text the terms label spans 11..19 and the policy label spans
    // 19..25.
    fun buildAgreementText(context: Context): SpannableString {
        val termsText = "登录即表示已阅读并同意《用户服务协议》《隐私政策》"

        return SpannableString(termsText).apply {
            val termsLabel = "《用户服务协议》"
            var labelIndex = termsText.indexOf(termsLabel)

            while (labelIndex > -1) {
                setSpan(object : QMUITouchableSpan(ContextCompat.getColor(context, R.color.colorMain), ContextCompat.getColor(context, R.color.colorMain), 0, 0) {
                    override fun onSpanClick(widget: View) {
                        val extras = Bundle()
                        extras.putString("links", ConfigUtil.userAgreementUrl)
                        this@LoginActivity.startActivity(BrowserActivity::class.java, extras)
                    }
                }, labelIndex, labelIndex + termsLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Searching again past the end of the span keeps the loop finite; with this fixed
                // text each label occurs once, so each loop runs once.
                labelIndex = termsText.indexOf(termsLabel, labelIndex + termsLabel.length)
            }

            val policyLabel = "《隐私政策》"
            var policyIndex = termsText.indexOf(policyLabel)
            while (policyIndex > -1) {
                setSpan(object : QMUITouchableSpan(ContextCompat.getColor(context, R.color.colorMain), ContextCompat.getColor(context, R.color.colorMain), 0, 0) {
                    override fun onSpanClick(widget: View) {
                        val extras = Bundle()
                        extras.putString("links", ConfigUtil.privacyPolicyUrl)
                        this@LoginActivity.startActivity(BrowserActivity::class.java, extras)
                    }
                }, policyIndex, policyIndex + policyLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                policyIndex = termsText.indexOf(policyLabel, policyIndex + policyLabel.length)
            }
        }
    }

    // Runs each time the screen becomes visible and re-enables the code button, because a
    // countdown cut off by onPause never finishes on its own.
    override fun onStart() {
        super.onStart()
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
    }

    // Cancels the timer and drops it; the next tap on tv_code creates a new one.
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(wxReceiver!!)
            wxReceiver = null
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(view_loading, show)
    }

    override fun showError(cause: String) {
        ToastUtils.showShort(cause)
    }

    // MainActivity opens only on the exit path; otherwise finish simply returns to the screen
    // underneath. The push alias is bound and a refresh event is posted before finish.
    override fun onLoginSuccess() {
        ToastUtils.showLong("登录成功")
        LogUtils.a("登录成功")
        if (exitRequested) {
            startActivity(MainActivity::class.java)
        }
        bindPushAlias()
        EventBusUtils.post(EventMessage(EventCode.EVENT_REFRESH, true))
        finish()
    }

    // If the activity paused between the tap and this reply, countDownTimer is null and no
    // countdown runs, but the button stays disabled until onStart.
    override fun onCodeSent() {
        // 开始倒计时
        countDownTimer?.start()
        // 设置按钮不能点击
        tv_code.isEnabled = false
    }


    // The alias is the session user id, prefixed with "dev_" when IS_RELEASE_PUSH is false: id 42
    // becomes "dev_42". The shared sequence is incremented before each request so that every
    // request carries a new number.
    private fun bindPushAlias() {
        val alias = TagAliasOperatorHelper.TagAliasBean()
        alias.alias = if (BuildConfig.IS_RELEASE_PUSH) {
            UserSessionStore.getInstance().id
        } else {
            "dev_" + UserSessionStore.getInstance().id
        }
        alias.action = 2
        alias.isAliasAction = true
        TagAliasOperatorHelper.sequence++
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, alias)
    }

    // The receiver is registered only once and reused on repeated taps. The request asks for the
    // snsapi_userinfo scope and is sent only if wxApi was created.
    fun startWxLogin() {
        if (wxReceiver == null) {
            LogUtils.a("reqWx")
            wxReceiver = WxReceiver()
            wxReceiver!!.setAuthListener(this)
            val lbm = LocalBroadcastManager.getInstance(this)
            lbm.registerReceiver(wxReceiver!!,
                    IntentFilter(ConfigUtil.WXLOGIN_BROADCAST_TAG))
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_life_pmf"
        if (wxApi != null) wxApi!!.sendReq(req)
    }

    override fun onWxCodeReceived(code: String) {
        LogUtils.a("onResultLoginCode")
        // Empty codes and a code equal to the previous one are dropped.
        if (code.isNotEmpty() && lastLoginCode != code) {
            lastLoginCode = code
            LogUtils.a("onResultLoginCode2")
            presenter!!.loginWithWxCode(code)
        }
    }

    override fun onWxUserInfo(wx: WxLoginBean) {
        LogUtils.a("WxLoginBean", wx.toString())

        // The unionid is passed with empty phone and code, since none have been entered on this
        // path.
        presenter!!.loginWithUnionId(wx.unionid, "", "")
    }

    // Finishing here keeps Back from returning to the login screen after the handoff to
    // BindPhoneActivity.
    override fun navigateToBindPhone(union_id: String) {
        val extras = Bundle()
        extras.putString("union_id", union_id)
        startActivity(BindPhoneActivity::class.java, extras)
        finish()
    }


    fun bindPresenter(presenter: LoginContract.LoginPresenter?) {
        this.presenter = presenter
    }


    // Any extras at all, not only the exit action, clear the session, send an alias request with
    // action 3 and post the refresh event. Only INTENT_ACTION_EXIT_APP sets exitRequested and
    // sends a global broadcast that carries this class's name.
    private fun handleIntentExtras() {
        exitRequested = false
        val bundleData = intent.extras
        if (bundleData == null) {
            return
        }

        val action = bundleData.getString("bundle")
        LogUtils.a("token过期")
        UserSessionStore.getInstance().clearSession()
        val alias = TagAliasOperatorHelper.TagAliasBean()
        alias.action = 3
        alias.isAliasAction = true
        TagAliasOperatorHelper.sequence++
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, alias)

        if (ConfigUtil.INTENT_ACTION_EXIT_APP == action) {
            exitRequested = true
            LogUtils.a("退出登录")
            val intent = Intent()
            intent.action = ConfigUtil.INTENT_ACTION_EXIT_APP
            intent.putExtra("activity", this.javaClass.name)
            this@LoginActivity.sendBroadcast(intent)
        }
        EventBusUtils.post(EventMessage(EventCode.EVENT_REFRESH, true))

    }

}
