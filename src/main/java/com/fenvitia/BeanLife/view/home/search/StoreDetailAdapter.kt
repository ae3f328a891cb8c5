/*
 * Binds rows to one of two layouts chosen by position parity and fills the same text views in each
 * with fixed strings.
 */
package com.fenvitia.BeanLife.view.home.search

import android.content.Context

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

/**
 * 门店商品
 */
class StoreDetailAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {
    //单双数
    private val viewTypeOdd = 2
    private val viewTypeEven = 1

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) {
            return
        }
        try {
            val item = mDatas[position]

            //名称
            holder
                    .setText(R.id.tv_shop_name, "冬时尚翻领连帽长袖棉服")
                    .setText(R.id.tv_num, "月销量1240")
                    .setText(R.id.tv_share, "37人分享")
                    .setText(R.id.tv_price, "￥854")
                    .setText(R.id.tv_bean, "约赚80豆子")


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        // Any type other than viewTypeEven, viewTypeOdd included, gets the second layout. The same
        // binding code sets the same ids on both layouts, so each layout is expected to have them.
        return if (viewType == viewTypeEven) R.layout.item_adapter_store_detail else R.layout.item_adapter_store_detail2
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 gives viewTypeEven and item_adapter_store_detail. Position 1 gives
        // viewTypeOdd and item_adapter_store_detail2. So the layouts alternate starting with the
        // first.
        return if (position % 2 == 0) viewTypeEven else viewTypeOdd
    }
}
