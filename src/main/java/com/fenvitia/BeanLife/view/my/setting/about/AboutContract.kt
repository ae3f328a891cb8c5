/*
 * Pairs AboutView with AboutPresenter through BaseView's type parameter; both interfaces add no
 * members.
 */
package com.fenvitia.BeanLife.view.my.setting.about

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface AboutContract {

    interface AboutView : BaseView<AboutPresenter> {

    }

    interface AboutPresenter : BasePresenter {

    }
}
