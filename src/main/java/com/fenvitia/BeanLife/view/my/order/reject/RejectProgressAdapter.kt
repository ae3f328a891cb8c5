/*
 * Binds each in-progress after-sale request to a row showing its store, the request kind followed
 * by "处理中", and the first of its refunded items. The file also holds image, the URL helper that
 * RejectLogAdapter uses too.
 */
package com.fenvitia.BeanLife.view.my.order.reject

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.AfterSaleProgressListBean

/** After-sale requests in progress: the store, the kind of request, its goods. */
class RejectProgressAdapter(context: Context) : RecyclerBaseAdapter<AfterSaleProgressListBean.DataBean>(context) {

    override fun createContentView(itemType: Int): Int = R.layout.item_adapter_reject

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val item = mDatas[position]
        // Only the first refunded item is shown. With none, name and spec are blank, the price
        // falls back to pay_money, the count reads "x0", and the image is just ConfigUtil.imgUrl.
        val goods = item.refund_order_goods.firstOrNull()
        holder.setText(R.id.tv_shop_name, item.store_name)
            .setText(R.id.tv_status, (if (item.refund_type == 1) "换货" else "退货") + " 处理中")
            .setText(R.id.tv_name, goods?.goods_name ?: "")
            .setText(R.id.tv_sku, goods?.standard_desc ?: "")
            .setText(R.id.tv_price, "¥" + (goods?.goods_price ?: item.pay_money))
            .setText(R.id.tv_num, "x" + (goods?.total_num ?: 0))
            .setImageUrl(R.id.iv_img, image(goods?.default_image ?: ""))
    }
}

/**
 * A path that already starts with ConfigUtil.imgUrl is returned unchanged; any other path is
 * prefixed with it.
 */
internal fun image(path: String): String = if (path.startsWith(ConfigUtil.imgUrl)) path else ConfigUtil.imgUrl + path
