/*
 * Pairs the recharge screen's view and presenter types, which add nothing to BaseView and
 * BasePresenter.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.recharge.bank

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface RechargeBankContract {
    interface BankRechargeView : BaseView<Any> {
    }

    interface BankRechargePresenter : BasePresenter {

    }
}
