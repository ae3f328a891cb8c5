/*
 * Same countdown as PhoneCodeCountDownTimer, with shorter labels. Each tick shows the greyed
 * seconds followed by "s". On finish, the button is re-enabled with "重新获取". The caller must
 * disable the button before start().
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.fenvitia.BeanLife.R

class PhoneCodeCountDownTimerNew(
    //上下文对象
    private val context: Context,
    //参数millisInFuture表示以毫秒为单位倒计时的总数  例如：60000表示60秒
    private val count: Long,
    //参数countDownInterval表示间隔 例如：每隔50毫秒就会回调一次onTick()这个方法。
    private val interval: Long,
    //button
    private val btView: TextView
    ) : CountDownTimer(count, interval) {
    override fun onFinish() {
        //倒计结束时回调
        btView.isEnabled = true
        btView.text = "重新获取"
        btView.setTextColor(context.resources.getColor(R.color.colorText))
    }

    override fun onTick(millisUntilFinished: Long) {
        //隔一个countDownInterval会回调一次
        btView.setTextColor(context.resources.getColor(R.color.colorTextGray))
        // For example, 30 000 ms remaining becomes 30 and the text "30s"; fractions are dropped.
        btView.text = (millisUntilFinished / 1000).toString() + "s"
    }
}
