/*
 * Binds each privilege to a row, with its nickname as the label and its icon loaded by
 * GlideImageLoader into the row's image view.
 */
package com.fenvitia.BeanLife.view.shop.vip.pages

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.InterestBean

/**
 * A card's privileges: icon and name.
 */
class PrivilegesAdapter : BaseQuickAdapter<InterestBean, BaseViewHolder>(R.layout.item_vip_privilege) {

    override fun convert(helper: BaseViewHolder, item: InterestBean) {
        helper.setText(R.id.tv_privilege_name, item.nickname)
        // Each bind loads the icon again into the recycled image view; a missing icon is left to
        // GlideImageLoader.
        GlideImageLoader.loadImage(mContext, item.icon, helper.getView<ImageView>(R.id.iv_privilege_icon))
    }
}
