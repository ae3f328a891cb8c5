/*
 * Pairs the verify screen with its presenter through the shared base view and presenter
 * interfaces; neither interface adds members.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.recharge.verify

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

/**
 * 安全验证契约接口
 */
interface SafeVerifyContract {

    interface SafeVerifyView : BaseView<SafeVerifyPresenter>

    interface SafeVerifyPresenter : BasePresenter
}
