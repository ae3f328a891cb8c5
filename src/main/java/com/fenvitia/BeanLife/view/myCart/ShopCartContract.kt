/*
 * Declares the cart screen's view and presenter roles. The presenter loads the cart, changes
 * quantities, deletes goods and toggles selection. The view receives the results: the list of
 * stores, money totals, item counts, activity goods and the select-all state. Loading feedback is
 * shown with showLoading and removed with hideLoading.
 */
package com.fenvitia.BeanLife.view.myCart

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.ActivitiesGoodsBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.fenvitia.BeanLife.data.bean.ShopCartMoneyBean

/**
 * @description 购物车容器模块
 */

interface ShopCartContract {

    /**
     * V - P
     */
    interface CartView : BaseView<CartPresenter> {

        fun showLoading()

        /**
         * 购物车所有商品
         */
        fun showCartList(shopCartListBean: ShopCartListBean)

        /**
         * The money bean is nullable, so implementations must handle a missing total.
         */
        fun showCartMoney(moneyBean: ShopCartMoneyBean?)

        fun showItemNum(type: String, num: Int)

        fun showActivityGoods(goodsList : ArrayList<ActivitiesGoodsBean>)

        /**
         * 选中全部
         */
        fun showCheckAll(isCheck : Boolean)

        /**
         * 隐藏
         */
        fun hideLoading()
    }

    /**
     * M - P
     */

    interface CartPresenter : BasePresenter {
        /**
         * 加载购物车列表
         */
        fun loadCart()

        /**
         * Takes a nullable goods id, so callers may pass no id.
         */
        fun selectShop(goodId: String?)

        /**
         * 更改数量
         */
        fun updateNum(shopId: String, num: Int, goodsId: String)

        /**
         * 删除所选商品
         */
        fun deleteGoods(shopId: String, goodsIdList: String)

        /**
         * The type is a nullable string; the shown code does not define which values it accepts.
         */
        fun toggleCheck(type: String?)
    }
}
