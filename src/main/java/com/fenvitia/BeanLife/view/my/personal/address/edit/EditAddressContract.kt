/*
 * Pairs the address editor with its presenter: each presenter call fetches or changes data by id
 * or bean, and the view gets a matching callback, plus the loading state and network errors.
 */
package com.fenvitia.BeanLife.view.my.personal.address.edit

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.AddressInfoBean
import com.fenvitia.BeanLife.data.bean.AreaBean

/**
 * The address editor: one address loaded, the children of an area, and adding, updating or
 * deleting the address.
 */
interface EditAddressContract {
    interface EditAddressView : BaseView<EditAddressPresenter> {
        fun showNetworkError()
        fun showLoading(show: Boolean)
        fun showAreaList(list: ArrayList<AreaBean>)
        fun showAddressInfo(addressInfo: AddressInfoBean)
        fun onAddSuccess()
        fun onUpdateSuccess()
        /**
         * Receives the id that was deleted, as it was passed to deleteAddress.
         */
        fun onDeleteSuccess(address_id: String)
    }

    interface EditAddressPresenter : BasePresenter {
        fun loadAddress(address_id: String)
        /**
         * Lists the areas under parent_id; showAreaList receives them.
         */
        fun loadAreas(parent_id: String)
        fun addAddress(address: AddressInfoBean)
        fun updateAddress(address: AddressInfoBean)
        fun deleteAddress(address_id: String)
    }
}
