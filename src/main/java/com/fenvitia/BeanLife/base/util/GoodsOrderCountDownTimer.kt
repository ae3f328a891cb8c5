/*
 * Shows the remaining payment time on a button on each tick, then disables the button with an
 * order-expired message.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * 商品支付倒计时
 */
class GoodsOrderCountDownTimer(
    private val context: Context, private val count: Long,
    private val interval: Long, private val btView: TextView
) : CountDownTimer(count, interval) {

    override fun onFinish() {
        btView.isEnabled=false
        btView.text = "订单已失效"
    }

    override fun onTick(millisUntilFinished: Long) {
        // Milliseconds are truncated to whole seconds before formatting.
        btView.text = "支付剩余时间" + TimeUtils.getTimeFinishBySecondNoChinese(millisUntilFinished / 1000)
    }
}
