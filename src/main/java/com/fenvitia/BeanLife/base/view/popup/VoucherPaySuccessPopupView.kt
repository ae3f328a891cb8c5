/*
 * Centered popup confirming a voucher payment. It shows the money string, and its confirm button
 * opens VoucherPayResultActivity with order_id and stroe_name before dismissing itself.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.content.Context
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.view.coupon.pay.VoucherPayResultActivity
import com.lxj.xpopup.core.CenterPopupView

class VoucherPaySuccessPopupView(
        private var mContext: Context,
        private var money: String,
        private var order_id: String,
        private var stroe_name: String
) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.item_voucher_pay_pop
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // The result screen is started from mContext before the popup dismisses. onShow and
        // onDismiss below only call super.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            VoucherPayResultActivity.VoucherPayResultLauncher.start(mContext, order_id, stroe_name)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_money).setText(money)
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
