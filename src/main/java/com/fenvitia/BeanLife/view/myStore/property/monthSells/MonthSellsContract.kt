/*
 * Pairs the month-sales view and presenter types; both are empty extensions of BaseView and
 * BasePresenter.
 */
package com.fenvitia.BeanLife.view.myStore.property.monthSells

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface MonthSellsContract {
    interface MonthSellsPresenter : BasePresenter {}
    interface MonthSellsView : BaseView<MonthSellsPresenter> {}
}
