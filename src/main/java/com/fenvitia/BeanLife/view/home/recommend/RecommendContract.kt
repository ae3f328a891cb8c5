/*
 * Pairs the recommend presenter and view types; BaseView gives the view its presenter.
 */
package com.fenvitia.BeanLife.view.home.recommend

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface RecommendContract {
    interface RecommendPresenter :BasePresenter

    interface RecommendView:BaseView<RecommendPresenter>
}
