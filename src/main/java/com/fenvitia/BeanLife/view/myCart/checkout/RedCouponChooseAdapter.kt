/*
 * Binds red-coupon rows for the checkout picker and marks the coupon each shop has chosen. Coupons
 * come from the base adapter's mDatas. For each store_id, the shop list given to setShops supplies
 * the chosen shop_red_coupon_id that decides whether the check icon shows.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import android.content.Context

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.CheckoutRedCouponListBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean

import java.util.ArrayList

class RedCouponChooseAdapter(context: Context) : RecyclerBaseAdapter<CheckoutRedCouponListBean.CouponBean>(context) {

    private var shops: ArrayList<ShopCartListBean.ShopBean> = ArrayList<ShopCartListBean.ShopBean>()

    fun setShops(list: ArrayList<ShopCartListBean.ShopBean>) {
        shops = list
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) {
            return
        }
        try {
            val bean = mDatas.get(position)
            //金额
            holder.setText(R.id.tv_price, bean.money.toString())
            // A pay_money of 0 leaves the field blank, and 50 shows as "50".
            holder.setText(R.id.tv_use_price, if (bean.pay_money == 0) "" else "${bean.pay_money}")
            //名称
            holder.setText(R.id.tv_coupon, bean.store_name)
            //使用时间
            holder.setText(R.id.tv_time, TimeUtils.getStrTime5(bean.use_start_time) + "-" + TimeUtils.getStrTime5(bean.use_end_time))
            // The check shows only when the shop with this coupon's store_id has chosen this
            // coupon's id. If several shops match, the last one wins. If none matches, the icon
            // keeps the recycled holder's earlier visibility.
            for (bean1 in shops) {
                if (bean1.store_id == bean.store_id) {
                    if (bean1.shop_red_coupon_id == bean.id) {
                        holder.setVisible(R.id.iv_check, true)
                    } else {
                        holder.setVisible(R.id.iv_check, false)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends binding of the row partway and is only printed.
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_choose_coupon
    }

}
