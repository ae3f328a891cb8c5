/*
 * Declares view and presenter interfaces that add nothing to BaseView<Any> and BasePresenter.
 */
package com.fenvitia.BeanLife.view.home.search

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView

interface SearchContract {
    interface SearchView: BaseView<Any> {

    }

    interface SearchPresenter: BasePresenter {

    }
}
