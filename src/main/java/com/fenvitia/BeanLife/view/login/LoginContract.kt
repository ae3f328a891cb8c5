/*
 * Pairs the login screen with its presenter: the presenter takes user requests such as sending a
 * code or logging in by phone, WeChat code or unionid, and the view takes the results, including
 * errors, loading state and the handoff to phone binding.
 */
package com.fenvitia.BeanLife.view.login

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean

interface LoginContract {

    interface LoginView : BaseView<LoginPresenter> {

        /** 网络异常 **/
        fun showNetworkError()

        /** 显示加载对话框 */
        fun showLoading(show: Boolean)

        /** 微信登录后取得用户信息 **/
        fun onWxUserInfo(wx: WxLoginBean)

        /** 跳转绑定手机号 **/
        fun navigateToBindPhone(union_id: String)

        /** 发送验证码成功 **/
        fun onCodeSent()

        /** 登录返回成功  **/
        fun onLoginSuccess()

        /** 异常 **/
        fun showError(cause: String)


    }

    /**
     * Implementations answer through LoginView, for example onCodeSent after sendVerifyCode
     * succeeds, or navigateToBindPhone when a WeChat account still needs a phone number.
     */
    interface LoginPresenter : BasePresenter {

        /** 用微信登录的code登录 **/
        fun loginWithWxCode(code: String)

        /** 手机号与验证码登录 **/
        fun loginWithPhone(phoneNumber: String, code: String)

        /** 用unionid登录 **/
        fun loginWithUnionId(unionId: String, phone: String, code: String)

        /**
         * 发送验证码
         * @param scene 验证场景，如 user_verify_
         */
        fun sendVerifyCode(phoneNumber: String, scene: String)

    }
}
