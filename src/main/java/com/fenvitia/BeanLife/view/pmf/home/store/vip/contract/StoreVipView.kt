/*
 * Callbacks that StoreVipPresenterImpl drives. Its onError picks showLoggedOutCard or
 * showNetworkError, setRequesting brackets the SMS send, and onRefreshRequested follows leaving a
 * card.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.vip.contract

import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.StoreVipBean

interface StoreVipView : BaseView<StoreVipPresenter> {
    fun showNetworkError()
    fun setRequesting(isRequesting: Boolean)
    fun onVipInfoLoaded(data: StoreVipBean)
    /** Nobody is signed in: the card asks to log in. */
    fun showLoggedOutCard()
    fun onOrderCreated(data: DataBean)
    fun startCodeCountdown()
    fun onRefreshRequested()
}
