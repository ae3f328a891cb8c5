/*
 * Holds a payment string and order number, with no behaviour.
 */
package com.fenvitia.BeanLife.data.bean

class PayBalanceOrderBean(val paystring:String,val orderNumber:String){
}
