/*
 * Links the main screen with its presenter. The presenter loads message types and checks the app
 * version, and it answers through the view's three callbacks.
 */
package com.fenvitia.BeanLife.view

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.AppVersionBean
import com.fenvitia.BeanLife.data.bean.MsgTypeBean

interface MainContract {
    interface MainView : BaseView<MainPresenter> {
        fun showMsgTypes(types: ArrayList<MsgTypeBean>)

        fun showAppVersion(bean: AppVersionBean)

        fun showNetworkError()
    }

    interface MainPresenter : BasePresenter {
        fun loadMsgTypes()

        fun checkVersion(version: String)
    }
}
