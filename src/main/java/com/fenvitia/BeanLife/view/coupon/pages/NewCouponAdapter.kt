/*
 * Renders one store group per list item and rebuilds that store's coupon rows by hand inside a
 * LinearLayout on every bind. Rows read the adapter-wide editable flag when they are built, so
 * setEditable must rebind everything. Checkbox changes are written straight into each coupon's
 * localSelect, which makes the backing data the only record of what is selected.
 */
package com.fenvitia.BeanLife.view.coupon.pages

import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.NewCouponBean
import com.fenvitia.BeanLife.data.bean.NewCouponItemBean
import com.fenvitia.BeanLife.view.coupon.info.CouponDetailActivity

/**
 * 我的优惠券的一页：每行是一家店（或平台）和它的优惠券；编辑状态下每张券前有勾选框，勾选写入 localSelect
 */
class NewCouponAdapter : BaseQuickAdapter<NewCouponBean, BaseViewHolder>(R.layout.item_new_coupon_store) {

    /**
     * Read only when rows are built in couponRow, so a change here takes effect only after a
     * rebind.
     */
    private var editable = false

    companion object {
        /**
         * Values compared against NewCouponItemBean.itemType in couponRow; any other value falls
         * through to showing the raw money text.
         */
        fun getTypeNone() = 0
        fun getTypeReduction() = 1
        fun getTypeDiscount() = 2
        fun getTypeExchange() = 3
    }

    /**
     * Turning edit mode off also clears every coupon's localSelect, so earlier ticks do not
     * survive into the next edit session. notifyDataSetChanged rebuilds all rows so each checkbox
     * picks up the new visibility.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
        if (!editable) {
            data.forEach { store -> store.coupon.forEach { it.localSelect = false } }
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: NewCouponBean) {
        // A blank store_name marks a platform-wide group, shown as "平台券".
        helper.setText(R.id.tv_name_store, if (item.store_name.isBlank()) "平台券" else item.store_name)
        val list = helper.getView<LinearLayout>(R.id.ll_coupons)
        // The holder may be recycled from another store, so its old coupon rows are removed before
        // this store's rows are added.
        list.removeAllViews()
        item.coupon.forEach { coupon -> list.addView(couponRow(list, coupon)) }
    }

    /**
     * Inflates with attachToRoot false so the row gets its layout params from parent; the caller
     * adds it.
     */
    private fun couponRow(parent: LinearLayout, coupon: NewCouponItemBean) =
        LayoutInflater.from(parent.context).inflate(R.layout.item_new_coupon, parent, false).apply {
            findViewById<TextView>(R.id.tv_store_coupon_money).text = when (coupon.itemType) {
                getTypeReduction() -> "${coupon.money}元"
                // The discount string is divided by ten, e.g. "85" → 8.5折; a non-numeric value
                // shows as 0.0折.
                getTypeDiscount() -> "${(coupon.discount.toDoubleOrNull() ?: 0.0) / 10}折"
                getTypeExchange() -> "兑换券"
                else -> coupon.money
            }
            val condition = coupon.pay_money
            findViewById<TextView>(R.id.tv_store_pay_money).text =
                if (condition.isBlank() || condition.toDoubleOrNull() == 0.0) "无门槛" else "满${condition}元可用"
            findViewById<TextView>(R.id.tv_time).text =
                "${TimeUtils.getStrTime5(coupon.begin_at)}～${TimeUtils.getStrTime5(coupon.expired_at)}"
            val check = findViewById<CheckBox>(R.id.cb_state)
            check.visibility = if (editable) android.view.View.VISIBLE else android.view.View.GONE
            // The state is set before the listener is attached on this freshly inflated row, so
            // restoring it does not write back into localSelect.
            check.isChecked = coupon.localSelect
            check.setOnCheckedChangeListener { _, checked -> coupon.localSelect = checked }
            findViewById<TextView>(R.id.tv_use).clickListener {
                CouponDetailActivity.start(context, coupon.id)
            }
        }
}
