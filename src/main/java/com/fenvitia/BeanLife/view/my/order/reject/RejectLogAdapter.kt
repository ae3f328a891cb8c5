/*
 * Binds each after-sale record to a row: the store name, a status line made of the request kind
 * and its outcome, and the record's single ordered item with its name, spec, price, count and
 * image.
 */
package com.fenvitia.BeanLife.view.my.order.reject

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.AfterSaleLogListBean

/** The record of after-sale requests: the store, the kind of request and how it ended, its goods. */
class RejectLogAdapter(context: Context) : RecyclerBaseAdapter<AfterSaleLogListBean.DataBean>(context) {

    override fun createContentView(itemType: Int): Int = R.layout.item_adapter_reject

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val item = mDatas[position]
        val goods = item.order_goods
        // status 30 reads "已完成", 40 reads "已拒绝", and any other value reads "处理中". refund_type 1
        // reads "换货" and any other value reads "退货", so refund_type 2 with status 40 shows "退货
        // 已拒绝".
        val state = when (item.status) {
            30 -> "已完成"
            40 -> "已拒绝"
            else -> "处理中"
        }
        holder.setText(R.id.tv_shop_name, item.store_name)
            .setText(R.id.tv_status, (if (item.refund_type == 1) "换货" else "退货") + " " + state)
            .setText(R.id.tv_name, goods.goods_name)
            .setText(R.id.tv_sku, goods.standard_desc)
            .setText(R.id.tv_price, "¥" + goods.goods_price)
            .setText(R.id.tv_num, "x" + goods.total_num)
            .setImageUrl(R.id.iv_img, image(goods.default_image))
    }
}
