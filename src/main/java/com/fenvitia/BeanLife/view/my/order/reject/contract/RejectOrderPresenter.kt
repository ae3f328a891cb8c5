package com.fenvitia.BeanLife.view.my.order.reject.contract

import com.fenvitia.BeanLife.base.BasePresenter

/** The after-sale lists by page: requests in progress (loadApplyRecords) and the finished record (loadHandlingRecords). */
interface RejectOrderPresenter : BasePresenter {
    fun loadApplyRecords(page: Int)
    fun loadHandlingRecords(page: Int)
}
