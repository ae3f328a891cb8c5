/*
 * Binds each ordered item open to after-sale to a row with its order number, name, spec, price,
 * count and image. Two buttons pass the item to onApply together with a request kind.
 */
package com.fenvitia.BeanLife.view.my.order.reject.apply

import android.content.Context
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.AfterSaleApplyListBean

/** One row per ordered item that may be exchanged or returned, with a button for each. */
class ApplyRejectAdapter(context: Context) : RecyclerBaseAdapter<AfterSaleApplyListBean.OrderGoodsBean>(context) {

    /** type "1" asks for an exchange, "2" for a return. */
    var onApply: ((goods: AfterSaleApplyListBean.OrderGoodsBean, type: String) -> Unit)? = null

    override fun createContentView(itemType: Int): Int = R.layout.item_adapter_apply_reject

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val goods = mDatas[position]
        // The image path gets ConfigUtil.imgUrl prefixed unless it already starts with it. While
        // onApply is null, both buttons do nothing.
        holder.setText(R.id.tv_order_sn, "订单号：" + goods.order_sn)
            .setText(R.id.tv_name, goods.goods_name)
            .setText(R.id.tv_sku, goods.standard_desc)
            .setText(R.id.tv_price, "¥" + goods.goods_price)
            .setText(R.id.tv_num, "x" + goods.total_num)
            .setImageUrl(R.id.iv_img, if (goods.default_image.startsWith(ConfigUtil.imgUrl)) goods.default_image else ConfigUtil.imgUrl + goods.default_image)
            .clickListener(R.id.tv_exchange, View.OnClickListener { onApply?.invoke(goods, "1") })
            .clickListener(R.id.tv_return, View.OnClickListener { onApply?.invoke(goods, "2") })
    }
}
