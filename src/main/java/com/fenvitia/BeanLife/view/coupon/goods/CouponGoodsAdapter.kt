/*
 * Binds one coupon goods item to a list row. It registers child clicks on the image, name and
 * add-to-cart views for the adapter's item child click listener.
 */
package com.fenvitia.BeanLife.view.coupon.goods

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo

/**
 * 优惠券可用商品的一行：图片、名称、价格、销量与加入购物车
 */
class CouponGoodsAdapter : BaseQuickAdapter<CouponGoodsItemInfo, BaseViewHolder>(R.layout.item_coupon_goods) {

    override fun convert(helper: BaseViewHolder, item: CouponGoodsItemInfo) {
        // When an item has no images, an empty string is passed to the loader instead of failing
        // on the list.
        GlideImageLoader.loadImage(mContext, item.images.firstOrNull() ?: "", helper.getView<ImageView>(R.id.iv_goods))
        helper.setText(R.id.tv_name_goods, item.name)
                .setText(R.id.tv_price, "¥${item.min_price}")
                .setText(R.id.tv_sell_num, "已售${item.sell_num}")
                .addOnClickListener(R.id.iv_goods, R.id.tv_name_goods, R.id.iv_add_cart)
    }
}
