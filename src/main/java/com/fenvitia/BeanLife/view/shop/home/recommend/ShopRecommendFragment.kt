/*
 * Builds the store's recommend page from the host activity's store detail. Each decoration item
 * becomes a layout chosen by its type code and is added, in list order, to one linear container.
 * refreshData rebuilds everything, so calling it again after the detail loads or changes replaces
 * the old blocks. isRecommendFirst tells callers whether the scroll view sits at the top.
 */
package com.fenvitia.BeanLife.view.shop.home.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.view.store.HotZoneLayout
import com.fenvitia.BeanLife.base.view.store.MagicCubeLayout
import com.fenvitia.BeanLife.base.view.store.MultiImageLayout
import com.fenvitia.BeanLife.base.view.store.SingleImageLayout
import com.fenvitia.BeanLife.base.view.store.SubTitleLayout
import com.fenvitia.BeanLife.base.view.store.videoplayer.StoreVideoPlayerLayout
import com.fenvitia.BeanLife.data.bean.store.Type
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import kotlinx.android.synthetic.main.fragment_shop_recommend.*

/**
 * 推荐: the store's decoration, one block a design item, in the store's order.
 */
class ShopRecommendFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shop_recommend, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first build reads whatever detail the activity holds; if that is still null, the
        // empty notice shows until refreshData runs again.
        refreshData()
    }

    override fun refreshData() {
        // Old blocks are removed first, so a rebuild does not stack on the previous one.
        ll_design.removeAllViews()
        // The host must be StoreDetailPageActivity, or the cast throws. A null detail, decoration
        // or data all count as no items.
        val items = (requireActivity() as StoreDetailPageActivity).storeDetail?.decoration_data?.data
        tv_design_empty.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        for (item in items ?: arrayListOf()) {
            // type is compared with enum ordinals, so the Type constants' declaration order must
            // stay in step with the codes in the data.
            val block: View? = when (item.type) {
                Type.SINGLE_IMAGE.ordinal -> SingleImageLayout(item.params, requireActivity())
                Type.MAGIC_CUBE.ordinal -> MagicCubeLayout(item.params, requireActivity())
                Type.MULTI_IMAGES.ordinal -> MultiImageLayout(item.params, requireActivity())
                Type.HOT_ZONE.ordinal -> HotZoneLayout(item.params, requireActivity())
                Type.VIDEO_PLAY.ordinal -> StoreVideoPlayerLayout(requireActivity(), item.params)
                Type.TitleLayout.ordinal -> SubTitleLayout(requireActivity(), item.params)
                else -> null
            }
            // Unknown types yield null and are skipped, leaving no gap.
            block?.let { ll_design.addView(it) }
        }
    }

    /** True while the page shows its first block (scrolled to the top). */
    fun isRecommendFirst(): Boolean = view != null && scroll_design.scrollY == 0
}
