/*
 * Declares the empty presenter and view contracts that ManageSellGoodsActivity implements as
 * View2.
 */
package com.fenvitia.BeanLife.view.myStore.goods.sell

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface ManageSellGoodsContract{
    interface Presenter : BasePresenter {


    }

    interface View2 : BaseView<Presenter> {


    }
}
