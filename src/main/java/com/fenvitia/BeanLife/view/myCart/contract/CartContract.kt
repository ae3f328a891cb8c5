package com.fenvitia.BeanLife.view.myCart.contract

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.ActivitiesGoodsBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.fenvitia.BeanLife.data.bean.ShopCartMoneyBean

/**
 * The cart tab: the presenter loads the cart, saves the ticked SKUs (the server answers their
 * totals), changes a quantity, deletes goods and finds the activity goods near the user.
 */
interface CartView : BaseView<CartPresenter> {
    fun showNetworkError()
    fun showLoading(loading: Boolean)
    fun showCart(bean: ShopCartListBean)
    fun showActivityGoods(goods: ArrayList<ActivitiesGoodsBean>)
    fun showMoney(bean: ShopCartMoneyBean?)
    fun onDeleteSuccess()
    fun updateSkuNum(sku_id: String, num: Int)
}

interface CartPresenter : BasePresenter {
    fun loadCart()
    fun loadCartWithLocation(lat: String, lng: String)
    /** sku_id_all: the ticked cart ids joined by commas */
    fun saveCheckedIds(sku_id_all: String)
    fun updateCartNum(sku_id: String, num: Int, is_add: String)
    fun deleteGoods(sku_id_all: String)
}
