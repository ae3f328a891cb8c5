/*
 * Declares the two sides of the checkout screen's model-view-presenter pair: a presenter of load
 * and order-creation requests, and a view that receives each result. Each presenter call is
 * answered by its matching view callback between setLoading calls, with showNoNetwork as the error
 * path. Results for one shop carry store_id back so the view can route them to that shop.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.CheckoutFreightMoneyBean
import com.fenvitia.BeanLife.data.bean.CheckoutRecommendAll
import com.fenvitia.BeanLife.data.bean.CheckoutRedCouponListBean
import com.fenvitia.BeanLife.data.bean.CouponFavorableMoneyBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DefaultAddressInfoBean
import com.fenvitia.BeanLife.data.bean.InterestsListBean

interface CheckoutContract {

    interface CheckoutView : BaseView<CheckoutPresenter> {

        fun setLoading(isLoading: Boolean)

        fun showNoNetwork()

        fun showCouponFavorableMoney(bean: CouponFavorableMoneyBean?, store_id: String)

        fun showFreightMoney(bean: CheckoutFreightMoneyBean, store_id: String)

        fun showRecommendAll(all: CheckoutRecommendAll)

        fun showRedCoupons(bean: CheckoutRedCouponListBean)

        /**
         * Default no-op bodies here and on showInterestPayOrder let a view override only the
         * order-result callback it uses.
         */
        fun showPayOrder(bean: CreatePayOrderBean) = Unit

        fun showInterestPayOrder(bean: CreatePayOrderBean) = Unit

        /**
         * The bean may be null, so the view must handle a missing interests list for that store.
         */
        fun showInterests(bean: InterestsListBean?, store_id: String)

        fun showBeanInfo(bean: BeanInfoBean)

        fun showDefaultAddress(bean: DefaultAddressInfoBean)

    }

    interface CheckoutPresenter : BasePresenter {

        fun loadBeanInfo()

        fun loadInterests(store_id: String)

        fun loadRedCoupons(store_all: String)

        fun loadRecommendAll(store_coupon_all: String, store_discount_all: String, quick_order: String, num: String)

        fun loadFreightMoney(sku_id_all: String, store_id: String, address_id: String)

        fun loadCouponFavorableMoney(sku_id_all: String, coupon_id: String, store_id: String, quick_order: String, num: String)

        fun createPayOrder(goods_all: String, total_money: String, use_bean: String, bean_money: String, address_id: String, quick_order: String, coupon_all: String?, is_coupon: String)

        fun loadDefaultAddress()

        /**
         * Differs from createPayOrder by taking interest_id in place of is_coupon, and its result
         * arrives through showInterestPayOrder.
         */
        fun createInterestPayOrder(goods_all: String, total_money: String, use_bean: String, bean_money: String,
                                   address_id: String, quick_order: String, coupon_all: String?, interest_id: String)

    }
}
