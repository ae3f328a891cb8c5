/*
 * Binds each category in a grid cell to its logo image and navigate_name, using one layout for all
 * cells; HomeAdapter supplies the data and the click listener.
 */
package com.fenvitia.BeanLife.view.pmf.home

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.StoreClassBean

class StoreClassAdapter(context: Context) : RecyclerBaseAdapter<StoreClassBean.ListBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_class_gridview
    }

    /**
     * Does nothing when mDatas is null, and a failing lookup or bind is only printed.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        mDatas?.let {
            try {
                val bean: StoreClassBean.ListBean = it[position]
                holder.setImageUrl(R.id.iv_img, bean.logo)
                        .setText(R.id.tv_name, bean.navigate_name)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


}
