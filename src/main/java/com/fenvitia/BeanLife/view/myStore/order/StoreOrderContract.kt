/*
 * Pairs the order screen's view and presenter roles; neither interface adds members beyond its
 * base.
 */
package com.fenvitia.BeanLife.view.myStore.order

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface StoreOrderContract {

    interface StoreOrderView : BaseView<Any> {
    }

    interface StoreOrderPresenter : BasePresenter {

    }
}
