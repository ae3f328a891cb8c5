/*
 * Binds each store from a search result into the home item layout: logo, name and average price,
 * the label's value and description, and up to two coupon texts. A missing label or an empty label
 * field is written as empty text. Any exception while binding is printed instead of crashing the
 * list.
 */
package com.fenvitia.BeanLife.view.pmf.home.search

import android.content.Context
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.SearchListBean

/**
 * 描述：搜索结果适配器
 */

class SearchResultAdapter(context: Context) : RecyclerBaseAdapter<SearchListBean.StoreBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_pmf_home
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // With no data the holder is not touched and keeps whatever it showed before.
        if (mDatas == null) {
            return
        }
        try {
            val dataBean = mDatas[position]
            holder.setImageUrl(R.id.iv_img, dataBean.logo)
                .setText(R.id.tv_name, dataBean.name)
                .setText(R.id.tv_price, "" + dataBean.avg_money)

            var labelBean = dataBean.label
            holder.setText(R.id.tv_num, if (labelBean == null || labelBean.value.isNullOrEmpty()) "" else labelBean.value)
                .setText(R.id.tv_text, if (labelBean == null || labelBean.desc.isNullOrEmpty()) "" else labelBean.desc)

            var couponBeans = dataBean.coupon
            // Coupon texts follow the list size: with one coupon only tv_tips1 is visible and
            // shows coupon[0]; with two or more, tv_tips2 also shows coupon[1], and any further
            // coupons are not shown.
            holder.setVisible(R.id.tv_tips1, couponBeans != null && !couponBeans.isEmpty())
                .setVisible(R.id.tv_tips2, couponBeans != null && !couponBeans.isEmpty() && couponBeans.size > 1)
                .setText(R.id.tv_tips1, if (couponBeans == null || couponBeans.isEmpty()) "" else couponBeans[0])
                .setText(R.id.tv_tips2, if (couponBeans == null || couponBeans.isEmpty() || couponBeans.size <= 1) "" else couponBeans[1])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
