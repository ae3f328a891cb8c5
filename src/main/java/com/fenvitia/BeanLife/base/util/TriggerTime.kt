/*
 * Holds a shared delay value of 500 and a mutable last-trigger time that starts at 0.
 */
package com.fenvitia.BeanLife.base.util

object TriggerTime {
    const val DELAY_TIME = 500
    var triggerLastTime = 0L
}
