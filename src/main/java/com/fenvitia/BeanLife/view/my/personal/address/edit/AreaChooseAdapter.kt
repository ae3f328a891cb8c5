/*
 * Binds only each area's area_name into an item_adapter_area row, taking the AreaBean at that
 * row's position in mDatas.
 */
package com.fenvitia.BeanLife.view.my.personal.address.edit

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.AreaBean

/**
 * One area per row in the area picker.
 */
class AreaChooseAdapter(context: Context) : RecyclerBaseAdapter<AreaBean>(context) {

    override fun createContentView(itemType: Int): Int {
        return R.layout.item_adapter_area
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.tv_name, mDatas[position].area_name)
    }
}
