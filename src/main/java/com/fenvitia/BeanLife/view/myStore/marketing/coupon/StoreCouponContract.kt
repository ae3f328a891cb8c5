/*
 * Declares the empty view and presenter contract for the coupon management screen.
 */
package com.fenvitia.BeanLife.view.myStore.marketing.coupon

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface StoreCouponContract {
    interface StoreCouponView : BaseView<Any>

    interface StoreCouponPresenter : BasePresenter
}
