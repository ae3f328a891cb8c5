/*
 * Binds each card on offer to item_vip_card_choice. The check box only mirrors isChoose, so
 * whatever changes the choice must update the beans and refresh the list.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.vip

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.StoreVipBean

/**
 * The store's cards to choose from: name, price and days; the chosen one is checked.
 */
class VipCardAdapter(context: Context) : RecyclerBaseAdapter<StoreVipBean.VipBean>(context) {

    override fun createContentView(viewType: Int): Int = R.layout.item_vip_card_choice

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = mDatas[position]
        // A day value of "0" shows as never expiring. Any other string gets a day suffix, so "30"
        // shows as 30天.
        holder.setText(R.id.tv_card_name, bean.card_name)
            .setText(R.id.tv_card_price, "¥" + bean.pay_money)
            .setText(R.id.tv_card_day, if (bean.day == "0") "永久有效" else bean.day + "天")
            .setChecked(R.id.cb_card, bean.isChoose)
    }
}
