/*
 * Click throttling for any View, where one global timestamp gates every listener installed through
 * these helpers.
 */
package com.fenvitia.BeanLife.base.util

import android.view.View

/**
 * 防止连续点击
 */
var <T : View> T.clickEnable: Boolean
    set(value) {}
    get() {
        val currentTime = System.currentTimeMillis()
        // Each read stamps the time even when it rejects the click, so taps spaced under 500 ms
        // apart stay blocked. For example, taps at 300 and 700 ms after an accepted one both fail.
        val enable = currentTime - TriggerTime.triggerLastTime >= 500
        TriggerTime.triggerLastTime = currentTime
        return enable
    }

/**
 * 用于防抖，实现原方法
 */
inline fun <T : View> T.clickListener(onClickListener: View.OnClickListener) {
    clickListener1 { if (clickEnable) onClickListener.onClick(it) }
}

/**
 * 扩展点击
 */
inline fun <T : View> T.clickListener1(crossinline block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

/**
 * 用于方法执行
 */
inline fun <T : View> T.clickListener(crossinline block: (T) -> Unit) {
    val view = this
    view.setOnClickListener { clickEnable.run { if (this) block(it as T) } }
}
