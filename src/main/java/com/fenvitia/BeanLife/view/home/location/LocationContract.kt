/*
 * Pairs a view that shows loading, one page of addresses or a network error with a presenter that
 * fetches the address list a page at a time.
 */
package com.fenvitia.BeanLife.view.home.location

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.AddressListBean

/**
 * 当前位置：收货地址列表
 */
interface LocationContract {

    interface LocationView : BaseView<LocationPresenter> {

        fun showLoading(b: Boolean)

        fun showAddressList(bean: AddressListBean)

        fun onNetworkError()
    }

    interface LocationPresenter : BasePresenter {

        fun getAddressList(page: Int)
    }
}
