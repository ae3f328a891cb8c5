/*
 * Wraps the login requests: SMS code, phone login, WeChat code exchange, and the unionid
 * login-or-bind. Every request shows loading, hides it when done and reports its outcome to the
 * view. All failures go through onError, and all subscriptions are held in disposables until
 * unsubscribe.
 */
package com.fenvitia.BeanLife.view.login

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 登录：发送验证码、手机号登录、微信code换取用户信息、unionid登录或绑定手机号
 */
class LoginPresenterImpl(dataSource: BeanApi, view: LoginContract.LoginView)
    : LoginContract.LoginPresenter {

    /**
     * These are assigned in the init block below, not where they are declared.
     */
    private val dataSource: BeanApi
    private val disposables: CompositeDisposable
    private val view: LoginContract.LoginView

    /**
     * scene is passed through unchanged to sendSmsCode.
     */
    override fun sendVerifyCode(phoneNumber: String, scene: String) {
        view.showLoading(true)
        disposables.add(dataSource.sendSmsCode(phoneNumber, scene)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.onCodeSent()
                }) { e -> onError(e) })
    }

    override fun loginWithPhone(phoneNumber: String, code: String) {
        view.showLoading(true)
        disposables.add(dataSource.login(phoneNumber, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.onLoginSuccess()
                }) { e -> onError(e) })
    }

    override fun loginWithWxCode(code: String) {
        view.showLoading(true)
        disposables.add(dataSource.wxLogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wx ->
                    view.showLoading(false)
                    view.onWxUserInfo(wx)
                }) { e -> onError(e) })
    }

    // 未输入手机号时用unionid登录，返回mobile表示该微信尚未绑定手机号；输入了手机号与验证码时绑定手机号
    override fun loginWithUnionId(unionId: String, phone: String, code: String) {
        view.showLoading(true)
        // With no phone, loginWithCode is called with empty strings for its other two arguments;
        // with a phone, registerUser binds it using the code.
        val request = if (phone.isEmpty()) dataSource.loginWithCode(unionId, "", "")
        else dataSource.registerUser(unionId, phone, code)
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    view.showLoading(false)
                    // On the bind path (phone given) any success counts as logged in, whatever
                    // mobile holds.
                    if (bean.mobile != null && phone.isEmpty()) {
                        view.navigateToBindPhone(unionId)
                    } else {
                        view.onLoginSuccess()
                    }
                }) { e -> onError(e) })
    }

    /**
     * Messages that are null, empty or "0" are not shown, so those failures only stop the loading
     * indicator.
     */
    private fun onError(e: Throwable) {
        view.showLoading(false)
        val cause = ErrorHandler.resolveErrorMessage(e)
        if (!cause.isNullOrEmpty() && cause != "0") {
            view.showError(cause)
        }
    }

    /**
     * setPresenter is called before disposables is assigned, so the view must not start a request
     * from inside setPresenter.
     */
    init {
        this.dataSource = dataSource
        this.view = view
        view.setPresenter(this)
        disposables = CompositeDisposable()
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
