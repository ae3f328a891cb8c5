/*
 * Sets out both sides of the goods screens. The presenter has one method per server request or
 * action. The view gets a loading flag, a network-error signal, and one callback for each kind of
 * result.
 */
package com.fenvitia.BeanLife.view.home.goods

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsListBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean

interface GoodsContract {

    /**
     * The screen implements this. GoodsPresenter calls setLoading(true) before each request. It
     * calls setLoading(false) when the result or error arrives, then calls the show or set method
     * that matches.
     */
    interface View2 : BaseView<Presenter> {
        fun setLoading(loading: Boolean)
        fun showNetworkError()

        fun showGoodsInfo(goodsInfo: GoodsInfoBean)
        fun showGoodsSku(goodsSku: GoodsSkuBean)
        fun showAddCartSuccess()
        fun showStoreCoupons(shopCountList: StoreCouponListBean)
        fun showCartUpdated()
        /**
         * Receives the cart count taken straight from the server reply.
         */
        fun setCartCount(count: Int)
        fun showAllSkusSuccess()
        fun showBuyNowGoods(buyNowGoods: BuyNowGoodsBean)
        fun showShareInfo(share: ShareInfoBean)
        /**
         * Called only when loading goods info fails with error code 450.
         */
        fun showSkuUnavailable()
        fun showGoodsList(goodsList: GoodsListBean)

    }

    /**
     * Each method starts one asynchronous request. Its outcome comes back later through a View2
     * callback, not as a return value.
     */
    interface Presenter : BasePresenter {
        /**
         * skuId picks which SKU's details come back. If the server rejects it, the view is told
         * through showSkuUnavailable.
         */
        fun loadGoodsInfo(userId: String, goodsId: String, skuId: String)
        fun loadGoodsSku(goodsId: String)
        fun loadStoreCoupons(storeId: String)
        fun updateCart(skuId: String, quantity: Int, isAdd: String)
        fun loadCartCount()
        fun loadSkuList(storeId: String, goodsId: String, skuId: String)
        fun loadAllSkus(allSkuId: String)
        fun buyNow(skuId: String, quantity: Int)
        fun loadShareInfo(goodsId: String, storeId: String, skuId: String)
        /**
         * 获取商品列表
         */
        fun loadGoodsList(storeId: String, genera: Int, sortBy: String?, order: String?, page: Int, pageSize: Int)

    }

}
