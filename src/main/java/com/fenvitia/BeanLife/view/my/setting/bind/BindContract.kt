/*
 * Defines the two-way contract for the account-binding screen. The presenter offers refresh, login
 * by auth code, bind by union id and unbind, and it answers through the view's loading, error,
 * user-detail and bound or unbound callbacks.
 */
package com.fenvitia.BeanLife.view.my.setting.bind

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.UserDetailBean
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean

interface BindContract {
    interface BindView : BaseView<BindPresenter> {
        fun showNetworkError()
        fun showUserDetail(bean: UserDetailBean)
        /**
         * BindActivity answers this by passing the result's unionid to bindUnionId.
         */
        fun onWxLoginResult(wx: WxLoginBean)
        fun showLoading(b: Boolean)
        fun showBound()
        fun showError(cause: String)
        fun showUnbound()
    }

    interface BindPresenter : BasePresenter {
        fun refreshUserDetail()
        fun bindUnionId(unionid: String)
        fun unbindWechat()
        /**
         * BindActivity calls this with each new authorization code it accepts.
         */
        fun loginWithCode(c: String)
    }
}
