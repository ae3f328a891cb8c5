/*
 * Drives a three-field countdown of day, hour and minute TextViews from Android's CountDownTimer.
 * Each tick splits the comma-separated sections from TimeUtils into the views. When time runs out
 * it writes zeros and then calls the listener. Nothing runs until start() is called.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

class BuyCouponCountDownTimer(
    private val context: Context, private val count: Long,
    private val interval: Long, private val dayView: TextView, private val hourView: TextView,
    private val minutesView: TextView, private val onEndListener: OnEndListener
) : CountDownTimer(count, interval) {


    override fun onFinish() {
        dayView.text = "00"
        hourView.text = "00"
        minutesView.text = "00"
        onEndListener?.onEnd()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds come from integer division, so 90500 ms gives 90.
        val timeDes = TimeUtils.getTimeFinishBySections(millisUntilFinished / 1000)
        val arrayTime = timeDes.split(",")
        // At least three comma-separated sections are required, and any blank one shows "00".
        dayView.text = if (arrayTime[0].isNullOrBlank()) "00" else arrayTime[0]
        hourView.text = if (arrayTime[1].isNullOrBlank()) "00" else arrayTime[1]
        minutesView.text = if (arrayTime[2].isNullOrBlank()) "00" else arrayTime[2]

    }

    interface OnEndListener {
        fun onEnd()
    }
}
