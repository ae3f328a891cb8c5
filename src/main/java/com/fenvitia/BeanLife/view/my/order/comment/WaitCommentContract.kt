package com.fenvitia.BeanLife.view.my.order.comment

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.WaitCommentListBean

/** The received items still waiting for a review, of one store or all ("" store), by page. */
interface WaitCommentContract {
    interface WaitCommentView : BaseView<WaitCommentPresenter> {
        fun showLoading(isLoading: Boolean)
        fun showWaitCommentList(bean: WaitCommentListBean)
        fun showNetworkError()
    }

    interface WaitCommentPresenter : BasePresenter {
        fun loadWaitCommentList(storeId: String, page: Int)
    }
}
