package com.fenvitia.BeanLife.view.shop.vip.pages

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardPayBean

/**
 * Joining a store member card: the SMS code for the phone, and the card's sign-up (paid cards
 * with a payment type).
 */
interface GoodsDetailContract {

    interface Presenter : BasePresenter {
        fun sendVerifyCode(mobile: String, type: String)
        fun submitMemberCard(post: PostStoreMemberCardBean)
    }

    interface View : BaseView<Any> {
        fun onCaptchaSent()
        fun onPayResult(bean: StoreMemberCardPayBean, paymentType: String)
        fun onSubmitFinished()
    }
}
