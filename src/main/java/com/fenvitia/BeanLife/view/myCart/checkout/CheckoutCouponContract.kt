/*
 * Contract for the checkout coupon picker: the presenter loads either the full coupon list or the
 * selected coupons for one store, and the view gets them back with the same store_id and position
 * to update the right row.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.CheckoutCouponListBean

interface CheckoutCouponContract {

    interface CheckoutCouponView : BaseView<CheckoutCouponPresenter> {

        fun setLoading(isLoading: Boolean)

        fun showNoNetwork()

        fun showCoupons(bean: CheckoutCouponListBean, store_id: String, position: Int)

        fun showSelectedCoupons(bean: CheckoutCouponListBean?, store_id: String, position: Int)
    }

    interface CheckoutCouponPresenter : BasePresenter {

        fun loadCoupons(sku_id_all: String, store_id: String, position: Int, quick_order:String, num: String)

        fun loadSelectedCoupons(sku_id_all: String, store_id: String, position: Int, quick_order:String, num: String)

    }
}
