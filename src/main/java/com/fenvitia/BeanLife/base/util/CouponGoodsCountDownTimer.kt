/*
 * Shows a countdown as a day TextView plus one hh:mm:ss TextView, filled on each tick from the
 * comma-separated sections that TimeUtils returns. When time runs out it writes zeros and then
 * calls the listener.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

class CouponGoodsCountDownTimer(
    private val context: Context, private val count: Long,
    private val interval: Long, private val dayView: TextView, private val timeView: TextView,
    private val onEndListener: OnEndListener
) : CountDownTimer(count, interval) {


    override fun onFinish() {
        dayView.text = "00"
        timeView.text = "00:00:00"
        onEndListener?.onEnd()
    }

    override fun onTick(millisUntilFinished: Long) {
        val timeDes = TimeUtils.getTimeFinishBySections(millisUntilFinished/1000)
        // Four sections are required. If they were ",01,02,03", the day view would show "00" and
        // the time view "01:02:03".
        val arrayTime = timeDes.split(",")
        dayView.text = if (arrayTime[0].isNullOrBlank()) "00" else arrayTime[0]
        var hour=if (arrayTime[1].isNullOrBlank()) "00" else arrayTime[1]
        var min=if (arrayTime[2].isNullOrBlank()) "00" else arrayTime[2]
        var sec=if (arrayTime[3].isNullOrBlank()) "00" else arrayTime[3]
        timeView.text = "$hour:$min:$sec"

    }

    interface OnEndListener {
        fun onEnd()
    }
}
