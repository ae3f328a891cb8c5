/*
 * Declares the store category page's presenter and view: each presenter load call has a matching
 * view method that receives its result, whether top groups, sub-groups or a goods page.
 */
package com.fenvitia.BeanLife.view.shop.category

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.StoreSecondCategoryItemBean
import com.fenvitia.BeanLife.data.bean.StoreTopCategoryItemBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean

/**
 * A store's goods groups (top groups, the sub-groups of one) and, for stores without groups, its
 * goods pages.
 */
interface StoreCategoryContract {

    interface Presenter : BasePresenter {
        fun loadTopCategories(storeId: String)
        fun loadGoodsByCategory(storeId: String, categoryId: String)
        /**
         * The presenter sends page to the data source as a string.
         */
        fun loadGoods(storeId: String, type: String, sort: String, page: Int, search: String, groupId: String)
    }

    interface View2 : BaseView<Presenter> {
        fun showTopCategories(topCategorys: ArrayList<StoreTopCategoryItemBean>)
        fun showSecondCategories(categorys: ArrayList<StoreSecondCategoryItemBean>)
        /**
         * The goods result may be null, so implementations must handle a missing page.
         */
        fun showGoods(bean: StoreGoodsListBean?)
    }
}
