/*
 * Connects the coupon goods screen with its presenter. It covers a paged, keyword-filtered goods
 * list, the sku choices of one goods item, and adding an sku to the cart, whose money value comes
 * back in onCartTotalChanged.
 */
package com.fenvitia.BeanLife.view.coupon.goods

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.CouponGoodsBean
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean

/**
 * 优惠券可用的商品：列表与搜索、规格、加入购物车
 */
interface CouponGoodsContract {

    interface View : BaseView<Presenter> {
        fun showCouponGoods(bean: CouponGoodsBean)
        fun showSkuPopup(bean: GoodsSkuBean, goods: CouponGoodsItemInfo)
        /** 加入购物车成功，price 为这次加入的金额 */
        fun onCartTotalChanged(price: Double)
    }

    interface Presenter : BasePresenter {
        fun couponGoods(couponId: String, keyword: String, page: Int)
        fun getGoodsSku(goods: CouponGoodsItemInfo)
        fun addCart(skuId: String, num: Int, isAdd: String, money: Double)
    }
}
