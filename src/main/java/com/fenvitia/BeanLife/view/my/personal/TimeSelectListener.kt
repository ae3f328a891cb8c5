/*
 * Logs a fixed message each time its a callback receives a date.
 */
package com.fenvitia.BeanLife.view.my.personal

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.blankj.utilcode.util.LogUtils
import java.util.Date

class TimeSelectListener : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date) {
        LogUtils.a("pvTime", "onTimeSelectChanged")
    }
}
