/*
 * Binds each top group to a row whose text colour and background follow the item's localChecked
 * flag. The adapter only reads that flag when a row is bound, so whoever changes it must refresh
 * the rows.
 */
package com.fenvitia.BeanLife.view.shop.category

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.StoreTopCategoryItemBean

/**
 * The left column of top groups; the checked one stands out.
 */
class StoreTopCategoryAdapter : BaseQuickAdapter<StoreTopCategoryItemBean, BaseViewHolder>(R.layout.item_store_top_category) {

    override fun convert(helper: BaseViewHolder, item: StoreTopCategoryItemBean) {
        // Checked rows get the main colour on white; unchecked rows get 1C1C1C text on the
        // background colour.
        helper.setText(R.id.tv_name_top_category, item.name)
            .setTextColor(R.id.tv_name_top_category,
                ContextCompat.getColor(mContext, if (item.localChecked) R.color.colorMain else R.color.color_1C1C1C))
            .setBackgroundRes(R.id.tv_name_top_category, if (item.localChecked) R.color.colorWhite else R.color.colorBackground)
    }
}
