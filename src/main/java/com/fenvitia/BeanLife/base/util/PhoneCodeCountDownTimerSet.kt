/*
 * Runs a countdown on a TextView with caller-chosen texts and colour resources. On each tick,
 * initText is appended to the seconds remaining and initTextColor is applied. On finish, the view
 * is re-enabled and shows retryText in retryTextColor. Enabling is the only state it restores.
 */
package com.fenvitia.BeanLife.base.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

class PhoneCodeCountDownTimerSet(
    //上下文对象
    private val context: Context,
    //参数millisInFuture表示以毫秒为单位倒计时的总数  例如：60000表示60秒
    private val count: Long,
    //参数countDownInterval表示间隔 例如：每隔50毫秒就会回调一次onTick()这个方法。
    private val interval: Long,
    //button
    private val btView: TextView,
    //finish之后的文字
    private val retryText: String,
    //之前的文字
    private val initText: String,
    //finish之后的文字颜色
    private val retryTextColor: Int,
    //之前的文字颜色
    private val initTextColor: Int
    ) : CountDownTimer(count, interval) {
    override fun onFinish() {
        //倒计结束时回调
        btView.isEnabled = true
        btView.text = retryText
        // Both colour parameters are resource ids resolved through getColor, not ARGB values.
        btView.setTextColor(context.resources.getColor(retryTextColor))
    }

    override fun onTick(millisUntilFinished: Long) {
        //隔一个countDownInterval会回调一次
        btView.setTextColor(context.resources.getColor(initTextColor))
        // initText is a suffix, not a prefix: with initText "s" and 12 400 ms left this shows
        // "12s".
        btView.text = (millisUntilFinished / 1000).toString() + initText
    }
}
