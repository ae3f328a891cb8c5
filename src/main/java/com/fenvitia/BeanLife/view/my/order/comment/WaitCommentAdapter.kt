/*
 * Turns (store name, item) pairs into rows showing the store, the item's name and spec, the price
 * after "¥", the count after "x", and the image. Each row also has a review button that hands the
 * item to onComment.
 */
package com.fenvitia.BeanLife.view.my.order.comment

import android.content.Context
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.WaitCommentListBean

/** One row per item waiting for a review, with its store and a button to review it. */
class WaitCommentAdapter(context: Context) : RecyclerBaseAdapter<Pair<String, WaitCommentListBean.OrderGoodsBean>>(context) {

    /**
     * Set by the activity; while it is null, the review button does nothing.
     */
    var onComment: ((goods: WaitCommentListBean.OrderGoodsBean) -> Unit)? = null

    override fun createContentView(itemType: Int): Int = R.layout.item_adapter_wait_comment

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val (storeName, goods) = mDatas[position]
        // An image path that already starts with ConfigUtil.imgUrl is used as is; any other path
        // gets that prefix, so "a.jpg" becomes ConfigUtil.imgUrl + "a.jpg".
        holder.setText(R.id.tv_shop_name, storeName)
            .setText(R.id.tv_name, goods.goods_name)
            .setText(R.id.tv_sku, goods.standard_desc)
            .setText(R.id.tv_price, "¥" + goods.goods_price)
            .setText(R.id.tv_num, "x" + goods.total_num)
            .setImageUrl(R.id.iv_img, if (goods.default_image.startsWith(ConfigUtil.imgUrl)) goods.default_image else ConfigUtil.imgUrl + goods.default_image)
            .clickListener(R.id.tv_comment, View.OnClickListener { onComment?.invoke(goods) })
    }
}
