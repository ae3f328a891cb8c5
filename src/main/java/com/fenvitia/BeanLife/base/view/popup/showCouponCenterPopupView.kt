/*
 * Centered popup that shows the message from an ExchangeCouponSpreeBean and offers a jump to
 * coupon management. The close icon only dismisses. The action button dismisses, opens
 * CouponManagerActivity with the value 1 under CouponActivity's extra key, and finishes the host
 * activity.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.ExchangeCouponSpreeBean
import com.fenvitia.BeanLife.view.coupon.CouponManagerActivity
import com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.CouponActivity
import com.fenvitia.BeanLife.view.pmf.my.payOrder.business.PayResultActivity
import com.lxj.xpopup.core.CenterPopupView

class showCouponCenterPopupView(private var mContext: Context, private var exchangeCouponSpreeBean:ExchangeCouponSpreeBean) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.show_coupon_center_popup
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_num).setText(exchangeCouponSpreeBean?.msg)

        // mContext must be a PayResultActivity, because both casts below throw ClassCastException
        // on tap otherwise. The new activity is started before the host is finished.
        findViewById<TextView>(R.id.tv_to_coupon).setOnClickListener {
            dismiss()
            var intent = Intent(mContext, CouponManagerActivity::class.java)
            intent.putExtra(CouponActivity.CouponActivityExtras.extraKey(), 1)
            (mContext as PayResultActivity).startActivity(intent)
            (mContext as PayResultActivity).finish()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
