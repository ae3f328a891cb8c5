/*
 * Pairs a withdrawal presenter, which takes the entered pay password, with a view it calls back
 * for loading, network errors and the final submit.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface WithdrawContract {


    interface  WithdrawPresenter :BasePresenter{
        fun submitWithPassword(password: String)
    }

    interface  WithdrawView : BaseView<WithdrawPresenter>{
        fun showNetworkError()
        fun showLoading(loading: Boolean)
        fun submitWithdraw()
    }
}
