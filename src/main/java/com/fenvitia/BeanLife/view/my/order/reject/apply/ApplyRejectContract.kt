package com.fenvitia.BeanLife.view.my.order.reject.apply

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.AfterSaleApplyListBean

/** The received orders whose goods can still be exchanged or returned, by page. */
interface ApplyRejectContract {
    interface ApplyRejectView : BaseView<ApplyRejectPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showApplyList(bean: AfterSaleApplyListBean)
        fun showNetworkError()
    }

    interface ApplyRejectPresenter : BasePresenter {
        fun loadApplyList(page: Int)
    }
}
