package com.fenvitia.BeanLife.view.shop.category

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.StoreSecondCategoryItemBean

/**
 * The sub-groups of the checked top group; a tap on a name opens that group's goods.
 */
class StoreSecondCategoryAdapter : BaseQuickAdapter<StoreSecondCategoryItemBean, BaseViewHolder>(R.layout.item_store_second_category) {

    override fun convert(helper: BaseViewHolder, item: StoreSecondCategoryItemBean) {
        helper.setText(R.id.tv_name_second_category, item.name)
            .addOnClickListener(R.id.tv_name_second_category)
    }
}
