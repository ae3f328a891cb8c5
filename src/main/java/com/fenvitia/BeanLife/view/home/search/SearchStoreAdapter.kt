/*
 * Fills each row of item_adapter_search_store with fixed strings. The bound item is not used for
 * the text. Every tv_shop view shares one StoreClickListener, which only shows a toast.
 */
package com.fenvitia.BeanLife.view.home.search

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

/**
 * 商品
 */
class SearchStoreAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Without data the row is left unbound.
        if (mDatas == null) {
            return
        }
        // Any exception, such as an index outside mDatas, is printed and the row keeps whatever it
        // showed before.
        try {
            val item = mDatas[position]


            //名称
            holder
                    .setText(R.id.tv_name, "衣带亿路天恒店")
                    .setText(R.id.tv_text, "在售商品1234件")
                    .setText(R.id.tv_price1, "￥854")
                    .setText(R.id.tv_price2, "￥854")
                    .setText(R.id.tv_price3, "￥854")
                    .clickListener(R.id.tv_shop, StoreClickListener.instance)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_search_store
    }

    //门店点击
    class StoreClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtils.showShort("门店橱窗")
        }

        companion object {
            /**
             * A single instance serves every row, which works because the listener holds no state.
             */
            val instance = StoreClickListener()
        }
    }
}
