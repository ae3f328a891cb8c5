/*
 * Keys are the Activity instances, so each open instance of a class has its own entry until
 * removeActivity; isActivityExist ignores instances that are already finishing.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Activity

/**
 * The screens that are open, by their class.
 */
object ActivityCollector {
    private val activities = LinkedHashMap<Activity, Class<*>>()

    @JvmStatic
    fun addActivity(activity: Activity, cls: Class<*>) {
        activities[activity] = cls
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @JvmStatic
    fun isActivityExist(cls: Class<*>): Boolean {
        return activities.any { it.value == cls && !it.key.isFinishing }
    }
}
