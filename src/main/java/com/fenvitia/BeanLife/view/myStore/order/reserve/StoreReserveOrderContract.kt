/*
 * Pairs the reserve-order view and presenter types; both are empty and add nothing beyond BaseView
 * and BasePresenter.
 */
package com.fenvitia.BeanLife.view.myStore.order.reserve

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface StoreReserveOrderContract {
    interface StoreReserveOrderPresenter : BasePresenter {}
    interface StoreReserveOrderView : BaseView<StoreReserveOrderPresenter> {}
}
