/*
 * Defines the contract between the goods detail screen and its presenter. The presenter interface
 * lists the requests the screen can start. The view interface lists the callbacks that deliver
 * results, errors and loading state back to the screen. The presenter answers each load or update
 * call through the view's show or set methods.
 */
package com.fenvitia.BeanLife.view.spu.goodsdetail

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.FreightInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean

interface GoodsDetailContract {
    interface GoodsDetailPresenter: BasePresenter {
        fun loadGoodsInfo(user_id : String, goods_id : String)
        fun loadFreightInfo(goods_id : String, store_id : String, address_id : String)
        fun loadGoodsSku(goods_id : String)
        fun updateCart(sku_id : String, count : Int, is_add : String)//添加到购物车
        fun loadCartCount()
        fun loadStoreGoods(store_id : String, goods_id : String)
        fun loadAllGoods(all_goods_id : String)
        fun loadBuyNowGoods(sku_id : String, count : Int)
        fun loadShareInfo(goods_id : String, store_id : String, sku_id : String)
        /**
         * keyword and brandId may be null, while the other arguments are required.
         */
        fun loadStoreGoodsList(storeId: String, categoryId: Int, keyword: String?, brandId: String?,
                               page: Int, pageSize: Int)
    }
    interface GoodsDetailView : BaseView<GoodsDetailPresenter> {
        fun showGoodsInfo(bean: GoodsInfoBean)
        /**
         * Has an empty default body, so a view that does not override it silently drops freight
         * results.
         */
        fun showFreightInfo(bean: FreightInfoBean) {}
        fun showGoodsSku(bean: GoodsSkuBean)
        fun showAddCartSuccess()
        fun setCartCount(count : Int)
        fun showStoreList()
        fun showAllGoodsAdded()
        fun showBuyNowGoods(bean: BuyNowGoodsBean)
        fun showShareInfo(bean: ShareInfoBean)
        fun showNetworkError()
        fun showLoginRequired()
        fun setLoading(loading : Boolean)
        /**
         * Empty by default, like showFreightInfo, so only views that override it receive store
         * goods pages.
         */
        fun showStoreGoodsList(bean: StoreGoodsListBean) {}
    }
}
