/*
 * Shows the outcome of a voucher order. The launcher puts the order id and store name into the
 * intent; onCreate shows the store name at once and fetches the order to fill in the order number,
 * pay status and coupon code. The one request is kept in disposable and disposed in onDestroy.
 */
package com.fenvitia.BeanLife.view.coupon.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_voucher_pay_result.*

/**
 * 代金券支付结果：订单号、店铺与券码（extras "order_id"、"store_name"）
 */
class VoucherPayResultActivity : BaseActivity() {

    // The only place that sets the extras onCreate reads, so their keys must match those below.
    companion object VoucherPayResultLauncher {
        fun start(context: Context, orderId: String, storeName: String) {
            context.startActivity(Intent(context, VoucherPayResultActivity::class.java)
                    .putExtra("order_id", orderId)
                    .putExtra("store_name", storeName))
        }
    }

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_pay_result)
        tv_title.text = "支付结果"
        iv_back.clickListener { finish() }
        tv_finish.clickListener { finish() }
        tv_store_name.text = intent.getStringExtra("store_name") ?: ""
        // A missing order_id still sends a request, with an empty id.
        disposable = DataSourceImp.getInstance().getVoucherOrderInfo(intent.getStringExtra("order_id") ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    tv_order_sn.text = "订单号：${it.order_info.order_sn}"
                    // Any status other than 1 is shown as awaiting payment.
                    tv_pay_status.text = if (it.order_info.status == 1) "支付成功" else "待支付"
                    // The code stays blank when the response carries no coupon_info.
                    tv_code.text = it.coupon_info?.coupon_code ?: ""
                }, { ErrorHandler.resolveErrorCode(it) })
    }

    override fun onDestroy() {
        // Disposing stops a late response from writing to views of a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }
}
