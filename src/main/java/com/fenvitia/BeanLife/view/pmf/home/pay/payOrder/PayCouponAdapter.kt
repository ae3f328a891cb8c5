/*
 * Binds coupon rows for a recycler list from the base adapter's mDatas, filling face value,
 * minimum spend, store name and validity time into item_adapter_choose_coupon. Two settings shape
 * every row: status, set through setStatus, and the selected coupon id, set through setSelectedId;
 * callers set both before the list is bound. Status 1 and 3 draw normal colours and allow the
 * check mark, while any other status greys all text with colorDisableBotton.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.payOrder

import android.content.Context
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.PayCouponListBean

/**
 * Description:优惠券适配器
 */
class PayCouponAdapter(context: Context) : RecyclerBaseAdapter<PayCouponListBean.CouponBean>(context) {
    /**
     * Compared with each bean's id; null hides the check mark on every row.
     */
    private var selectedId: String? = ""
    /**
     * Below 3 the time shows as start-end, while 3 or above shows the end time alone.
     */
    private var status = 1
    fun setStatus(status: Int) {
        this.status = status
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_choose_coupon
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) return
        // An exception in any row, such as a position past the end of mDatas, is printed and
        // leaves that row partly bound instead of crashing the list.
        try {
            val bean = mDatas[position]
            holder.setText(R.id.tv_price, bean.money.toString())
                    .setText(R.id.tv_use_price, if (bean.pay_money == 0) "" else bean.pay_money.toString() + "")
                    .setText(R.id.tv_coupon, bean.store_name)
                    .setText(R.id.tv_time, if (status < 3) "${TimeUtils.getStrTime5(bean.use_start_time)}-${TimeUtils.getStrTime5(bean.use_end_time)}" else "${TimeUtils.getStrTime5(bean.use_end_time)}")
                    .setVisible(R.id.iv_check, selectedId != null && selectedId == bean.id && (status == 1 || status == 3))
                    .setTextColor(R.id.tv_text1, if (status != 1 && status != 3) ContextCompat.getColor(mContext, R.color.colorDisableBotton) else ContextCompat.getColor(mContext, R.color.colorText))
                    .setTextColor(R.id.tv_price, if (status != 1 && status != 3) ContextCompat.getColor(mContext, R.color.colorDisableBotton) else ContextCompat.getColor(mContext, R.color.colorText))
                    .setTextColor(R.id.tv_use_price, if (status != 1 && status != 3) ContextCompat.getColor(mContext, R.color.colorDisableBotton) else ContextCompat.getColor(mContext, R.color.colorTextGray))
                    .setTextColor(R.id.tv_coupon, if (status != 1 && status != 3) ContextCompat.getColor(mContext, R.color.colorDisableBotton) else ContextCompat.getColor(mContext, R.color.colorText))
                    .setTextColor(R.id.tv_time, if (status != 1 && status != 3) ContextCompat.getColor(mContext, R.color.colorDisableBotton) else ContextCompat.getColor(mContext, R.color.colorText))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }
}
