/*
 * Connects the screen for one of the user's coupons with a presenter that loads its detail by id
 * and shows it.
 */
package com.fenvitia.BeanLife.view.coupon.info

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.CouponDetailBean

/**
 * 我的一张优惠券的详情
 */
interface CouponDetailContract {

    interface View : BaseView<Presenter> {
        fun showDetail(bean: CouponDetailBean)
    }

    interface Presenter : BasePresenter {
        fun loadDetail(id: String)
    }
}
