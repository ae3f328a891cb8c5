/*
 * Links the store home view and its presenter: the presenter takes follow and unfollow requests,
 * and the view receives showFollowState back.
 */
package com.fenvitia.BeanLife.view.shop.home

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface StoreHomeContract {

    interface Presenter : BasePresenter {
        fun follow(id: String, isKeep: Int)
        fun unfollow(id: String, isKeep: Int)
    }

    interface View2 : BaseView<Presenter> {
        fun showFollowState(isKeep : Int)
    }
}
