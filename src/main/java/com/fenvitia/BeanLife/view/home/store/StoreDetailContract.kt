/*
 * Ties the store-detail view to its presenter type through the shared base view and presenter
 * interfaces.
 */
package com.fenvitia.BeanLife.view.home.store

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

/**
 * page:店铺详情
 */
interface StoreDetailContract {

    interface StoreDetailView : BaseView<StoreDetailPresenter>

    interface StoreDetailPresenter : BasePresenter

}
