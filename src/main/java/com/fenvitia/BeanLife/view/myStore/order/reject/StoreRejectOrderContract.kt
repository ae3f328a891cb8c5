/*
 * Pairs the reject-order view and presenter types, which add nothing to their base interfaces.
 */
package com.fenvitia.BeanLife.view.myStore.order.reject

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface StoreRejectOrderContract {

    interface View2: BaseView<Presenter>{

    }

    interface Presenter: BasePresenter{

    }
}
