package com.fenvitia.BeanLife.view.my.order.reject.commit

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.ImageBean
import com.fenvitia.BeanLife.data.bean.OrderAddressInfoBean

/**
 * Filing an exchange or return for one ordered item: the order's address fills the contact, each
 * photo is uploaded on its own (answered with its slot), then the request is submitted.
 */
interface RejectContract {
    interface RejectView : BaseView<RejectPresenter> {
        fun showLoading(show: Boolean)
        fun showAddress(bean: OrderAddressInfoBean)
        fun onImageUploaded(bean: ImageBean, index: Int)
        fun onSubmitSuccess()
        fun onNetworkError()
    }

    interface RejectPresenter : BasePresenter {
        fun loadAddressInfo(orderId: String)
        fun uploadImage(path: String, index: Int)
        fun commitReject(orderGoodsId: String, orderId: String, reasonCode: String, images: String, contactName: String,
                         contactMobile: String, description: String, type: String)
    }
}
