package com.fenvitia.BeanLife.view.my

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

/**
 * The rows of the switch panel shared by the personal and the store centre: one store per row; a
 * tap switches to the store centre.
 */
class DialogAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {

    override fun createContentView(itemType: Int): Int {
        return R.layout.item_adapter_dialog_store
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.tv_name, "我的店铺" + (position + 1))
    }
}
