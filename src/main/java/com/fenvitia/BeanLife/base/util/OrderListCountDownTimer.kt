/*
 * Writes the remaining time into one order-list TextView on each tick. On finish it disables the
 * view and shows "00:00".
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * 订单列表
 */
class OrderListCountDownTimer(private val context: Context,
                          private val count: Long,
                          private val interval: Long,
                              private val btView: TextView) : CountDownTimer(count, interval) {

    override fun onFinish() {
        btView.isEnabled=false
        btView.text = "00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops sub-second remainders, so 59999 ms formats as 59 s.
        btView.text = "${TimeUtils.getTimeFinishBySecondNoChinese(millisUntilFinished / 1000)}"
    }
}
