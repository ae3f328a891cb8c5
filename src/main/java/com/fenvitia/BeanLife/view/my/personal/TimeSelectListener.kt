/*
 * Logs a fixed message each time its a callback receives a date.
 */
package com.fenvitia.BeanLife.view.my.personal

import com.a.a.d.d
import com.blankj.utilcode.util.LogUtils
import java.util.Date

class TimeSelectListener : d {
    override fun a(date: Date) {
        LogUtils.a("pvTime", "onTimeSelectChanged")
    }
}
