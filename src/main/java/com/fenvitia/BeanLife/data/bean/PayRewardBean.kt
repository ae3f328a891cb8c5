/*
 * Holds a reward amount, type and message, with amount defaulting to "-1".
 */
package com.fenvitia.BeanLife.data.bean

class PayRewardBean {
    var amount="-1"
    var type = 0
    var msg:String?=null
}
