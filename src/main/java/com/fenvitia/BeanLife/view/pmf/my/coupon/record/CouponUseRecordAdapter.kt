/*
 * Binds coupon use records of three coupon kinds, each with its own layout, in a multi-type list.
 * convert dispatches on itemType to a binder for each kind. Each binder casts the item to
 * CouponUseRecordItemBean and fills in the amount, threshold, store and validity dates. It then
 * applies two adapter-wide settings: status picks the action label and its background, and
 * showCheckBox shows or hides the selection box. setStatus2 and setShowCheckBox only assign these
 * fields, so rows already on screen change only when they are bound again. Binding also writes
 * status back into each bean and registers cb_state and tv_use as child click targets.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.record

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.bean.CouponUseRecordBean
import com.fenvitia.BeanLife.view.coupon.pages.NewCouponAdapter

class CouponUseRecordAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Applies to every row. Values 0, 1 and 2 select the three labels; any other value gives an
     * empty label with the gray background.
     */
    private var status = 0
    /**
     * Passed to setGone on rl_check_box, so true shows the box and false removes it from layout.
     */
    private var showCheckBox = false

    /**
     * Maps each item type to its own layout; the type of an item decides which layout the row
     * inflates.
     */
    init {
        addItemType(
            NewCouponAdapter.getTypeReduction(),
            R.layout.item_adapter_reduction_coupon_used
        )
        addItemType(NewCouponAdapter.getTypeDiscount(), R.layout.item_adapter_discount_coupon_used)
        addItemType(NewCouponAdapter.getTypeExchange(), R.layout.item_adapter_exchange_coupon_used)
        addItemType(
            NewCouponAdapter.getTypeNone(),
            R.layout.item_adapter_manager_no_type
        )
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any type other than the three coupon types falls to the else branch.
        when {
            item.itemType == NewCouponAdapter.getTypeReduction() -> {
                convertReductionCoupon(helper, item)
            }
            item.itemType == NewCouponAdapter.getTypeDiscount() -> {
                convertDiscountCoupon(helper, item)
            }
            item.itemType == NewCouponAdapter.getTypeExchange() -> {
                convertExchangeCoupon(helper, item)
            }
            else -> {    //未知类型
                convertUnknownCoupon(helper, item)
            }
        }
    }

    /**
     * 折扣券
     * */
    private fun convertDiscountCoupon(helper: BaseViewHolder, bean: MultiItemEntity) {
        try {
            val couponBean: CouponUseRecordBean.CouponUseRecordItemBean =
                bean as CouponUseRecordBean.CouponUseRecordItemBean
            val moneyStr = couponBean.discount
            var money = "0"
            if(!moneyStr.isNullOrBlank()) {
                money = (moneyStr.toDouble() / 10).toString()
            }
            helper.setText(R.id.tv_store_coupon_money, money)
                .setText(R.id.tv_name_store, couponBean.store_name)
                .setGone(R.id.tv_name_store,true)
            // Null, blank, or a zero written as "0", "0.0" or "0.00" shows "无门槛". Anything else is
            // shown as a threshold, so "50" gives "满50元可用".
            var moneyConstraint = couponBean.pay_money
            if(!moneyConstraint.isNullOrBlank() && moneyConstraint != "0" && moneyConstraint != "0.0" && moneyConstraint != "0.00") moneyConstraint = "满${couponBean.pay_money}元可用" else moneyConstraint = "无门槛"
            // The start and expiry dates are each formatted by TimeUtils.getStrTime5 and joined
            // with a full-width tilde.
            helper.setText(R.id.tv_store_pay_money, moneyConstraint)
                .setText(R.id.tv_time,
                    TimeUtils.getStrTime5(couponBean.begin_at) + "～" + TimeUtils.getStrTime5(couponBean.expired_at)
                )
            var tv_use = ""
            // Only status 0 gets the main-color background below; 1, 2 and unknown values share
            // the gray one.
            tv_use = when (status) {
                0 -> "立即使用"
                1 -> "已使用"
                2 -> "已过期"
                else -> ""
            }
            helper.setText(R.id.tv_use, tv_use)
            // The checkbox is set from is_checked on every bind because row views are recycled
            // between items.
            helper.setBackgroundRes(
                R.id.tv_use,
                if (status == 0) R.drawable.shape_main_color_button else R.drawable.shape_gray_button
            )
                .setGone(R.id.rl_check_box, showCheckBox)
                .getView<CheckBox>(R.id.cb_state).isChecked = couponBean.is_checked
            // Registering these routes taps on the checkbox and the action label to the adapter's
            // item child click listener.
            helper.addOnClickListener(R.id.cb_state)
            helper.addOnClickListener(R.id.tv_use)
            // Stores the adapter-wide status in the bean, so later reads of the bean see the
            // status the row was shown with.
            couponBean.status = status
            helper.addOnClickListener(R.id.tv_use)
        } catch (e: Exception) {
            // Any failure, including an item of another class at the cast, is only printed. The
            // row keeps whatever was set before the throw.
            e.printStackTrace()
        }

    }

    /**
     * 兑换券
     * */
    private fun convertExchangeCoupon(helper: BaseViewHolder, bean: MultiItemEntity) {
        try {
            val couponBean: CouponUseRecordBean.CouponUseRecordItemBean =
                bean as CouponUseRecordBean.CouponUseRecordItemBean
            // Same threshold rule as for discount coupons; exchange coupons bind no amount field.
            var moneyConstraint = couponBean.pay_money
            if(!moneyConstraint.isNullOrBlank() && moneyConstraint != "0" && moneyConstraint != "0.0" && moneyConstraint != "0.00") moneyConstraint = "满${couponBean.pay_money}元可用" else moneyConstraint = "无门槛"
            helper.setText(R.id.tv_store_pay_money, moneyConstraint)
                .setText(R.id.tv_name_store, couponBean.store_name)
                .setGone(R.id.tv_name_store,true)
                .setText(R.id.tv_time,
                    TimeUtils.getStrTime5(couponBean.begin_at) + "～" + TimeUtils.getStrTime5(couponBean.expired_at))
            var tv_use = ""
            tv_use = when (status) {
                0 -> "立即使用"
                1 -> "已使用"
                2 -> "已过期"
                else -> ""
            }
            helper.setText(R.id.tv_use, tv_use)
            helper.setBackgroundRes(
                R.id.tv_use,
                if (status == 0) R.drawable.shape_main_color_button else R.drawable.shape_gray_button
            )
                .setGone(R.id.rl_check_box, showCheckBox)
                .getView<CheckBox>(R.id.cb_state).isChecked = couponBean.is_checked
            helper.addOnClickListener(R.id.cb_state)
            helper.addOnClickListener(R.id.tv_use)
            couponBean.status = status
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 满减券
     * */
    private fun convertReductionCoupon(helper: BaseViewHolder, bean: MultiItemEntity) {
        try {
            val couponBean: CouponUseRecordBean.CouponUseRecordItemBean =
                bean as CouponUseRecordBean.CouponUseRecordItemBean
            // money is shown as stored, whereas the discount binder divides its value by ten.
            helper.setText(R.id.tv_store_coupon_money, couponBean.money)
            var moneyConstraint = couponBean.pay_money
            if(!moneyConstraint.isNullOrBlank() && moneyConstraint != "0" && moneyConstraint != "0.0" && moneyConstraint != "0.00") moneyConstraint = "满${couponBean.pay_money}元可用" else moneyConstraint = "无门槛"
            helper.setText(R.id.tv_store_pay_money, moneyConstraint)
                .setText(R.id.tv_name_store, couponBean.store_name)
                .setGone(R.id.tv_name_store,true)
                .setText(R.id.tv_time,
                    TimeUtils.getStrTime5(couponBean.begin_at) + "～" + TimeUtils.getStrTime5(couponBean.expired_at))
            var tv_use = ""
            tv_use = when (status) {
                0 -> "立即使用"
                1 -> "已使用"
                2 -> "已过期"
                else -> ""
            }
            helper.setText(R.id.tv_use, tv_use)
            helper.setBackgroundRes(
                R.id.tv_use,
                if (status == 0) R.drawable.shape_main_color_button else R.drawable.shape_gray_button
            )
                .setGone(R.id.rl_check_box, showCheckBox)
                .getView<CheckBox>(R.id.cb_state).isChecked = couponBean.is_checked
            helper.addOnClickListener(R.id.cb_state)
            helper.addOnClickListener(R.id.tv_use)
            couponBean.status = status
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 未知类型
     */
    private fun convertUnknownCoupon(helper: BaseViewHolder, bean: MultiItemEntity) {

    }

    /**
     * Takes effect for rows bound after the call; visible rows keep their old label until they are
     * rebound.
     */
    fun setStatus2(status: Int) {
        this.status = status
    }

    /**
     * Like setStatus2, this only changes rows bound after the call.
     */
    fun setShowCheckBox(showCheckBox: Boolean) {
        this.showCheckBox = showCheckBox
    }
}
