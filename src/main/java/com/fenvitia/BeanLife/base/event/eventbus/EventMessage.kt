package com.fenvitia.BeanLife.base.event.eventbus

/**
 * An event posted on the EventBus: its code (EventCode) and the data that goes with it.
 */
class EventMessage<T>(var code: Int, var data: T)
