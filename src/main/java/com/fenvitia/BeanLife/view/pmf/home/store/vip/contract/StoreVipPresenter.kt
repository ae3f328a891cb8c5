package com.fenvitia.BeanLife.view.pmf.home.store.vip.contract

import com.fenvitia.BeanLife.base.BasePresenter

/**
 * The member tab of a store: its membership, the SMS code, joining and leaving.
 */
interface StoreVipPresenter : BasePresenter {
    fun loadVipInfo(storeId: String)
    fun requestVerifyCode(mobile: String, type: String)
    fun openVipCard(storeId: String, mobile: String, code: String, cardId: String)
    fun exitVip(cardId: String)
}
