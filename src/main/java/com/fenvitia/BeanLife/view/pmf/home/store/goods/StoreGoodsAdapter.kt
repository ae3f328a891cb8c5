/*
 * Binds one store goods item per row of item_adapter_store_goods. The price gets a yuan sign in
 * front and the sales count gets a sold label in front.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.goods

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.GoodsListBean

/** A grid of a store's goods (SKUs): picture, name, price and sales. */
class StoreGoodsAdapter(context: Context) : RecyclerBaseAdapter<GoodsListBean.DataBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_goods
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // A null list or an out-of-range position leaves the holder unbound instead of throwing.
        val item = mDatas?.getOrNull(position) ?: return
        holder.setImageUrl(R.id.iv_img, item.default_image)
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_price, "¥${item.price}")
        holder.setText(R.id.tv_sell_num, "已售${item.sell_num}")
    }
}
