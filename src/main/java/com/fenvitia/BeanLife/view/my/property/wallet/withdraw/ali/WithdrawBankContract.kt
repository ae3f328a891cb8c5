package com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.WithdrawBankcardBean

/**
 * Withdrawing to a bank card: the pay password is checked first, then the withdrawal is sent.
 */
interface WithdrawBankContract {
    interface WithdrawBankView : BaseView<WithdrawBankPresenter> {
        fun showNetworkError()
        fun showLoading(loading: Boolean)
        fun submitWithdraw()
        fun onWithdrawSuccess(mBankcardBean: WithdrawBankcardBean)
    }

    interface WithdrawBankPresenter : BasePresenter {
        fun submitWithPassword(password: String)
        fun submitWithdraw(money: String, password: String, bankId: String)
    }
}
