/*
 * Binds CheckoutCouponListBean coupons into item_adapter_store_choose_coupon rows of a
 * BaseQuickAdapter list, with the check mark taken from each bean's own isChecked flag rather than
 * from adapter state. After the common fields are set, the coupon's type chooses how the price
 * area looks: an amount for 1, a rate for 2, and the exchange icon for 3.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.payOrder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.bean.CheckoutCouponListBean

/**
 * Description:优惠券适配器
 */
class PayStoreCouponAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_adapter_store_choose_coupon) {
    private var status = 1

    override fun convert(holder: BaseViewHolder, o: Any?) {

        // Items are held as Any and cast with a nullable type, so a null item reaches bindCoupon
        // and is skipped there.
        bindCoupon(holder, o as CheckoutCouponListBean.CouponBean?)
    }

    protected fun bindCoupon(holder: BaseViewHolder, bean: CheckoutCouponListBean.CouponBean?) {

        if (bean == null) return
        try {

            // tv_price first gets the face value for every type; type 2 overwrites it.
            holder.setText(R.id.tv_price, bean.money.toString())
                    .setText(R.id.tv_use_price, if (bean.pay_money == 0) "" else bean.pay_money.toString() + "")
                    .setText(R.id.tv_coupon, bean.name)
                    .setText(R.id.tv_time, "${TimeUtils.getStrTime5(bean.created_at)}-${TimeUtils.getStrTime5(bean.expired_at)}")
                    .setVisible(R.id.iv_check, bean.isChecked)

            //type	优惠类型 1满减 2折扣 3兑换券

            when (bean.type) {

                1 -> {
                    holder.setText(R.id.tv_price, bean.money.toString())
                            .setGone(R.id.tv_text1, true)
                            .setGone(R.id.tv_text2, false)
                            .setGone(R.id.tv_price, true)
                            .setGone(R.id.iv_exchange, false)
                }
                2 -> {

                    // The discount is truncated to an integer and then divided by 10, so 85 shows
                    // as 8.5.
                    holder.setText(R.id.tv_price, (bean.discount.toInt() / 10.0).toString())
                            .setGone(R.id.tv_text1, false)
                            .setGone(R.id.tv_text2, true)
                            .setGone(R.id.tv_price, true)
                            .setGone(R.id.iv_exchange, false)
                }
                // tv_price keeps the money text set above but is flagged off along with both
                // labels.
                3 -> {
                    holder.setGone(R.id.tv_text1, false)
                            .setGone(R.id.tv_text2, false)
                            .setGone(R.id.tv_price, false)
                            .setVisible(R.id.iv_exchange, true)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setStatus(status: Int) {
        this.status = status
    }
}
