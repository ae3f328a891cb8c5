/*
 * Mutable carrier of a position, two flags and a type that defaults to -1.
 */
package com.fenvitia.BeanLife.base.event.bean

class EventCouponBean(var pos: Int = 0, var isManage: Boolean = false, var isRefresh: Boolean = false, var type:Int=-1) {

}
