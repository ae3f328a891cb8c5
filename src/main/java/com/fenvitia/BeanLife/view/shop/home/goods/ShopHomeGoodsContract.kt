/*
 * Pairs a goods-list view, which shows loading states and one StoreGoodsListBean page, with a
 * presenter that requests one page of a store's goods by filters.
 */
package com.fenvitia.BeanLife.view.shop.home.goods

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean

interface ShopHomeGoodsContract {

    interface GoodsView : BaseView<GoodsPresenter> {
        fun dismissLoading();
        fun showLoading(isRefresh: Boolean);
        fun showGoodsList(bean: StoreGoodsListBean?)
    }

    interface GoodsPresenter : BasePresenter {
        fun requestGoods(store_id: String, type: String,
                         sort: String, page: Int, content: String, cate: String)
    }
}
