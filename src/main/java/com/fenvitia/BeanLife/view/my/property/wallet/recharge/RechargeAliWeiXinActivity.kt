/*
 * Each payment takes two steps: recharge() checks the amount and asks the server for pay data,
 * then the answer goes either to the Alipay SDK on a worker thread or to WxPayUtil. Both routes
 * end in paid(), the Alipay one through a post to the main looper and the WeChat one through the
 * receiver registered in onCreate and unregistered in onDestroy. payType is the state the choice
 * and the request share.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.recharge

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.WxPayUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AliPayResult
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.wxapi.WxPayReceiver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recharge_ali_weixin.*

/**
 * Recharges the balance through Alipay ("1") or WeChat ("2"): the server makes a recharge order
 * and its pay string, which goes to the chosen payment app (WeChat answers through a WxPayReceiver);
 * the balance grows when that payment is confirmed.
 */
class RechargeAliWeiXinActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    // Starts at "1" to match cb_ali being ticked in onCreate; choose() keeps this field and both
    // boxes in step.
    private var payType = "1"
    private val wxPayReceiver = WxPayReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_ali_weixin)
        tv_title.text = "充值"
        iv_back.clickListener { onBackPressed() }
        cb_ali.isChecked = true
        ll_ali.clickListener { choose("1") }
        ll_weixin.clickListener { choose("2") }
        tv_next_step.clickListener { recharge() }
        wxPayReceiver.setPayCallback(object : WxPayReceiver.WxPayCallback {
            override fun onPayResult(code: Int) {
                // Only code 0 counts as a finished payment.
                paid(code == 0)
            }
        })
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))
    }

    private fun paid(success: Boolean) {
        if (success) {
            ToastUtils.showShort("充值成功")
            // Finishing only on success leaves the screen open to try again after a payment that
            // did not complete.
            finish()
        } else {
            ToastUtils.showShort("支付未完成")
        }
    }

    private fun choose(type: String) {
        payType = type
        cb_ali.isChecked = type == "1"
        cb_weixin.isChecked = type == "2"
    }

    private fun recharge() {
        val money = et_money.text.toString().toDoubleOrNull()
        // Text that does not parse, or parses below 0.01, is refused before any request: "", "abc"
        // and "0" stop here, "0.01" goes on.
        if (money == null || money < 0.01) {
            ToastUtils.showShort("请输入充值金额")
            return
        }
        disposables.add(DataSourceImp.getInstance().getPayInfoTriple("android", et_money.text.toString(), payType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (payType == "1") {
                    // payV2 is a blocking call, so it runs on its own thread; paid() shows toasts
                    // and may finish the activity, so its call is posted back to the main looper.
                    Thread {
                        val result = AliPayResult(PayTask(this).payV2(bean.paystring, true))
                        // Only resultStatus "9000" counts as paid; any other status shows the
                        // not-completed toast.
                        Handler(Looper.getMainLooper()).post { paid(result.resultStatus == "9000") }
                    }.start()
                } else {
                    WxPayUtil.newInstance(this).onReqWechatPay(bean)
                }
            }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver)
    }
}
