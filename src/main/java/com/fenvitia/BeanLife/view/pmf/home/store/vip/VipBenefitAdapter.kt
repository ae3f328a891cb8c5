/*
 * Binds each member benefit to item_vip_benefit, setting the logo image and then the description
 * on the same holder.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.vip

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.StoreVipBean

/**
 * A member card's benefits: logo and text.
 */
class VipBenefitAdapter(context: Context) : RecyclerBaseAdapter<StoreVipBean.BenefitBean>(context) {

    override fun createContentView(viewType: Int): Int = R.layout.item_vip_benefit

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Indexes mDatas directly, so the list must be set and long enough. Otherwise this throws,
        // where a getOrNull lookup would not.
        val bean = mDatas[position]
        holder.setImageUrl(R.id.iv_benefit_logo, bean.benefit_logo)
            .setText(R.id.tv_benefit_desc, bean.benefit_desc)
    }
}
