/*
 * Binds each coupon of a store into the claim-coupon item and styles the whole row from
 * show_status. Status 3 switches the row to the gray drawable and all four texts to the disabled
 * color, hides the claim button and shows the iv_coupon_null image. Any other status keeps the
 * main drawable and main color. Exceptions while binding are printed rather than thrown.
 */
package com.fenvitia.BeanLife.view.pmf.home.store

import android.content.Context
import android.support.v4.content.ContextCompat
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.StoreDetailBean

/**
 * 描述:领券列表适配器
 */

class StoreCouponAdapter(context: Context) : RecyclerBaseAdapter<StoreDetailBean.CouponBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_receive_coupon
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) {
            return
        }
        try {
            val dataBean = mDatas[position]
            // show_status：1待领取，3已经领完

            holder.setBackgroundResource(R.id.cl_item, if (dataBean.show_status != 3) R.drawable.shape_coupon_bg_5dp else R.drawable.shape_coupon_gray_bg_5dp)
            // tv_receive and iv_coupon_null test status 3 in opposite ways, so exactly one of them
            // shows. Only status 1 gives the button the main-color background: a status of 2, for
            // example, keeps the main colors and a visible button, but the button is gray.
            holder
                    .setText(R.id.tv_price, dataBean.money.toString())
                    .setText(R.id.tv_tips, if (dataBean.pay_money == 0) "" else "" + dataBean.pay_money + "")
                    .setVisible(R.id.tv_receive, dataBean.show_status != 3)
                    .setVisible(R.id.iv_coupon_null, dataBean.show_status == 3)
                    .setText(R.id.tv_receive, if (dataBean.show_status == 1) "" else "")
                    .setBackgroundResource(R.id.tv_receive, if (dataBean.show_status == 1) R.drawable.shape_main_color_button else R.drawable.shape_gray_button)
                    .setTextColor(R.id.tv_price_text, if (dataBean.show_status != 3) ContextCompat.getColor(mContext, R.color.colorMain) else ContextCompat.getColor(mContext, R.color.colorDisableBotton))
                    .setTextColor(R.id.tv_price, if (dataBean.show_status != 3) ContextCompat.getColor(mContext, R.color.colorMain) else ContextCompat.getColor(mContext, R.color.colorDisableBotton))
                    .setTextColor(R.id.tv_text, if (dataBean.show_status != 3) ContextCompat.getColor(mContext, R.color.colorMain) else ContextCompat.getColor(mContext, R.color.colorDisableBotton))
                    .setTextColor(R.id.tv_tips, if (dataBean.show_status != 3) ContextCompat.getColor(mContext, R.color.colorMain) else ContextCompat.getColor(mContext, R.color.colorDisableBotton))
        } catch (e: Exception) {
            // After an exception the row keeps only the values set before the failing call.
            e.printStackTrace()
        }
    }
}
