package com.fenvitia.BeanLife.view.shop.home.goods

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsBean

/**
 * A store's goods in a grid: picture, name, price (from the lowest) and sales; the cart icon opens
 * the SKU picker.
 */
class ShopGoodsAdapter : BaseQuickAdapter<StoreGoodsBean, BaseViewHolder>(R.layout.item_shop_goods) {

    override fun convert(helper: BaseViewHolder, item: StoreGoodsBean) {
        helper.setText(R.id.tv_goods_name, item.name)
            .setText(R.id.tv_goods_price, "¥" + if (item.is_format == 1) item.min_price + "起" else item.min_price)
            .setText(R.id.tv_goods_sell, "已售" + item.sell_num)
            .addOnClickListener(R.id.iv_goods_cart)
        GlideImageLoader.loadImage(mContext, item.images.firstOrNull(), helper.getView<ImageView>(R.id.iv_goods_img))
    }
}
