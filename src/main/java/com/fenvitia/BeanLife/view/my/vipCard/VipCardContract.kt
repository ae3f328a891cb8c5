/*
 * Pairs a view type and a presenter type, each built on the shared base contracts.
 */
package com.fenvitia.BeanLife.view.my.vipCard

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface VipCardContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
