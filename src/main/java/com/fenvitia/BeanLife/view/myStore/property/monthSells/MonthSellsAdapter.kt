/*
 * Binds month-sales rows: every view type uses one layout, and each position gets the same fixed
 * date, sales, rebate and earnings texts.
 */
package com.fenvitia.BeanLife.view.myStore.property.monthSells

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

class MonthSellsAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {
    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_month_sells
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // No backing list means the holder is not touched.
        if (mDatas == null) return
        try {
            val bean = mDatas[position]

            holder
                    .setText(R.id.tv_time, "2019-01-03")
                    .setText(R.id.tv_sells, "8762")
                    .setText(R.id.tv_rebate, "3748.2")
                    .setText(R.id.tv_earns, "5232.23")
        } catch (e: Exception) {
            // An out-of-range index or failed lookup is printed and the row is left as is.
            e.printStackTrace()
        }
    }
}
