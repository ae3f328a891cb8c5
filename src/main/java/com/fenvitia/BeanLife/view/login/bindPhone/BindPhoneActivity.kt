/*
 * Binds a phone number to a WeChat account and logs in through the shared LoginPresenterImpl. The
 * send-code button and the bind button check input lengths before calling the presenter. Presenter
 * callbacks then drive the countdown, the loading overlay, and on success the push alias, a
 * refresh event and closing the screen.
 */
package com.fenvitia.BeanLife.view.login.bindPhone

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.BuildConfig
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLife.base.util.TagAliasOperatorHelper
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.login.LoginContract
import com.fenvitia.BeanLife.view.login.LoginPresenterImpl
import kotlinx.android.synthetic.main.activity_bind_phone.*

/**
 * 绑定手机号：微信账号（extras "union_id"）尚未绑定手机号时，输入手机号与验证码绑定后即登录
 */
class BindPhoneActivity : BaseActivity(), LoginContract.LoginView {

    private var presenter: LoginContract.LoginPresenter? = null
    private var countDownTimer: PhoneCodeCountDownTimer? = null
    private var unionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        unionId = intent.getStringExtra("union_id") ?: ""
        // The constructor calls setPresenter on this activity, which fills presenter; the instance
        // is kept only there.
        LoginPresenterImpl(DataSourceImp.getInstance(), this)
        // Counts down 60000 ms in 1000 ms ticks on tv_code; it starts only once the code has been
        // sent.
        countDownTimer = PhoneCodeCountDownTimer(this, 60000, 1000, tv_code)

        iv_back.clickListener { finish() }
        tv_code.clickListener {
            // Only the length is checked: any 11 characters pass.
            if (et_phone.text.length == 11) {
                presenter!!.sendVerifyCode(et_phone.text.toString(), "user_verify_")
            } else {
                ToastUtils.showShort("请输入正确手机号")
            }
        }
        tv_bind.clickListener {
            if (et_phone.text.length != 11) {
                ToastUtils.showShort("请输入正确手机号")
            } else if (et_code.text.length != 6) {
                ToastUtils.showShort("请输入验证码")
            } else {
                // The phone here is never empty, so the presenter takes its registerUser branch.
                presenter!!.loginWithUnionId(unionId, et_phone.text.toString(), et_code.text.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown from ticking after destroy.
        countDownTimer?.cancel()
    }

    override fun setPresenter(presenter: LoginContract.LoginPresenter?) {
        this.presenter = presenter
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(view_loading, show)
    }

    // Left empty: this screen never calls loginWithWxCode.
    override fun onWxUserInfo(wx: WxLoginBean) {
    }

    // Left empty: with a non-empty phone the presenter never navigates to binding.
    override fun navigateToBindPhone(union_id: String) {
    }

    override fun onCodeSent() {
        countDownTimer?.start()
        // The button stays disabled while the countdown runs, blocking repeat sends.
        tv_code.isEnabled = false
    }

    // 绑定成功即登录：设置推送别名，通知刷新，回到登录前的页面
    override fun onLoginSuccess() {
        ToastUtils.showShort("绑定成功")
        val alias = TagAliasOperatorHelper.TagAliasBean()
        // Release-push builds use the user id as the alias; other builds prefix it with "dev_".
        alias.alias = if (BuildConfig.IS_RELEASE_PUSH) UserSessionStore.getInstance().id
        else "dev_" + UserSessionStore.getInstance().id
        alias.action = 2
        alias.isAliasAction = true
        // The sequence is bumped before each request so every alias action carries a new number.
        TagAliasOperatorHelper.sequence++
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, alias)
        // The refresh event is posted before finish so listeners update after login.
        EventBusUtils.post(EventMessage(EventCode.EVENT_REFRESH, true))
        finish()
    }

    override fun showError(cause: String) {
        ToastUtils.showShort(cause)
    }
}
