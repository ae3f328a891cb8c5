/*
 * Binds one image per row of a store's image strip. Before the picture is loaded, the image view's
 * width is set from the item's width fraction.
 */
package com.fenvitia.BeanLifeShop.view.customer.customers

import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.store.MultiImageItemBean

/**
 * One image of a store's multi-image strip; its width is its share (0 - 1) of the screen width.
 */
class MultiImagesAdapter(layoutResId: Int) : BaseQuickAdapter<MultiImageItemBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: MultiImageItemBean) {
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        // Example: on a screen 1080 pixels wide, an item width of 0.5 gives 540; toInt drops any
        // fraction of a pixel.
        imageView.layoutParams.width = (ScreenUtils.getScreenWidth() * item.width).toInt()
        GlideImageLoader.loadImage(mContext, item.imageUrl, imageView)
    }
}
