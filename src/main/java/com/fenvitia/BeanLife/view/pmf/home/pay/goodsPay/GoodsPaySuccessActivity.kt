/*
 * Result page after paying a goods order. The isSuccess extra alone picks the success or failure
 * text. When an order_sn extra is present, the order is fetched with the fixed type "2", and its
 * paid amount and order number fill two text views. The single request is kept in a field so
 * onDestroy can dispose it, which stops its callback from running on a finished activity.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The end of paying a goods order (extras order_sn, storeId, order_id, fromType, isSuccess): says
 * whether it was paid and shows the amount the server holds for the order.
 */
class GoodsPaySuccessActivity : BaseActivity() {

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_pay_success)
        findViewById<TextView>(R.id.tv_title).text = "支付结果"
        findViewById<ImageView>(R.id.iv_back).clickListener { finish() }
        findViewById<TextView>(R.id.tv_finish).clickListener { finish() }
        // Defaults to false, so a missing extra reads as a failed payment.
        val success = intent.getBooleanExtra("isSuccess", false)
        findViewById<TextView>(R.id.tv_tip).text = if (success) "支付成功" else "支付失败"
        // Without an order number the page keeps its static text, no request is made and request
        // stays null.
        val orderSn = intent.getStringExtra("order_sn") ?: return
        // Errors go only to ErrorHandler, so the amount and order number views keep their layout
        // text.
        request = DataSourceImp.getInstance().getOrderInfo(orderSn, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    findViewById<TextView>(R.id.tv_pay_money).text = "￥" + it.order_info.user_real_pay
                    findViewById<TextView>(R.id.tv_order_sn).text = "订单号：" + it.order_info.order_sn
                }, { ErrorHandler.resolveErrorCode(it) })
    }

    override fun onDestroy() {
        // request is null when no order_sn was given, hence the null check.
        request?.dispose()
        super.onDestroy()
    }
}
