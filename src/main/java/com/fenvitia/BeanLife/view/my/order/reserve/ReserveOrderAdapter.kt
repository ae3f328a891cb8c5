/*
 * Binds each appointment order to an item_adapter_reserve_order row and holds reserveStatus, the
 * state-to-label mapping used by both this adapter and ReserveOrderActivity's detail panel.
 */
package com.fenvitia.BeanLife.view.my.order.reserve

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.ReserveOrderListBean

/** One appointment order a row: the store, its state, the first goods and how many, the fee. */
class ReserveOrderAdapter(context: Context) : RecyclerBaseAdapter<ReserveOrderListBean.DataBean>(context) {

    override fun createContentView(itemType: Int): Int = R.layout.item_adapter_reserve_order

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val order = mDatas[position]
        // Only the first goods entry is shown; with no goods it is null, and the name, spec and
        // image fall back to "".
        val goods = order.goods_info.firstOrNull()
        holder.setText(R.id.tv_shop_name, order.store_name)
            .setText(R.id.tv_status, reserveStatus(order.status))
            .setText(R.id.tv_name, goods?.goods_name ?: "")
            .setText(R.id.tv_sku, goods?.standard_desc ?: "")
            .setText(R.id.tv_num, "共" + order.goods_info.size + "件商品")
            .setText(R.id.tv_price, "报名费 ¥" + order.service_fee)
            .setImageUrl(R.id.iv_img, goods?.goods_image?.let { if (it.startsWith(ConfigUtil.imgUrl)) it else ConfigUtil.imgUrl + it } ?: "")
    }
}

/** 10 unpaid, 20 booked, 30 used, 70 closed. */
internal fun reserveStatus(status: Int): String = when (status) {
    10 -> "待付款"
    20 -> "已预约"
    // Every other code, 70 or any unknown one, gets this last label.
    30 -> "已完成"
    else -> "已关闭"
}
