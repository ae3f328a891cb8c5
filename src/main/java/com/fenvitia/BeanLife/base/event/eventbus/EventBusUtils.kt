/*
 * Wraps the default EventBus; register and unregister check isRegistered first, so registering
 * again on each onStart, or unregistering a subscriber that never registered, passes quietly.
 */
package com.fenvitia.BeanLife.base.event.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @JvmStatic
    fun post(event: EventMessage<*>) {
        EventBus.getDefault().post(event)
    }
}
