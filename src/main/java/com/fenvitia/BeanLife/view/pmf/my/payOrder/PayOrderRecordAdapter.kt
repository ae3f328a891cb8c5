/*
 * Binds each payment in mDatas to a row: the store name, the amount with a ¥ sign, the creation
 * time formatted by TimeUtils.getStrTime7, and the status name.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.PayOrderListBean

/** One in-store payment a row: the store, the amount, the time and its state. */
class PayOrderRecordAdapter(context: Context) : RecyclerBaseAdapter<PayOrderListBean.DataBean>(context) {

    override fun createContentView(itemType: Int): Int = R.layout.item_adapter_pay_order_record

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val order = mDatas[position]
        // The amount gets only a ¥ prefix; pay_money is not rounded or otherwise formatted.
        holder.setText(R.id.tv_shop_name, order.store_name)
            .setText(R.id.tv_price, "¥" + order.pay_money)
            .setText(R.id.tv_time, TimeUtils.getStrTime7(order.created_at))
            .setText(R.id.tv_status, order.status_name)
    }
}
