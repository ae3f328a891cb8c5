/*
 * Shows each goods attribute as one text row: the base adapter inflates
 * item_adapter_attribute_text, and this adapter writes the attribute's type and value into tv_text
 * with four spaces between them.
 */
package com.fenvitia.BeanLife.view.home.goods

import android.content.Context

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean

class AttributeTextAdapter(context: Context) : RecyclerBaseAdapter<GoodsInfoBean.AttributeBean>(context) {

	override fun createContentView(viewType: Int): Int {
		return R.layout.item_adapter_attribute_text
	}

	override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
		if (mDatas == null) return

		// Any exception while binding is only printed, so the row is not updated for that
		// position.
		try {
			val item = mDatas[position]

			holder.setText(R.id.tv_text, item.type + "    " + item.value)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

}
