/*
 * Fills each cell of R.layout.item_adapter_store_goods from a StoreGoodsBean through
 * RecyclerBaseAdapter's holder helpers.
 */
package com.fenvitia.BeanLife.view.spu.goods

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsBean

/** A grid of a store's goods (SPUs): first picture, name, lowest price and sales. */
class StoreGoodsAdapter(context: Context) : RecyclerBaseAdapter<StoreGoodsBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_goods
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // With a null list or a position past its end, the method returns early and the cell keeps
        // whatever it showed before, instead of throwing.
        val item = mDatas?.getOrNull(position) ?: return
        // Goods with no images pass an empty URL to setImageUrl.
        holder.setImageUrl(R.id.iv_img, item.images.firstOrNull() ?: "")
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_price, "¥${item.min_price}")
        holder.setText(R.id.tv_sell_num, "已售${item.sell_num}")
    }
}
