/*
 * Holds three String bean balances (available, frozen and total), fixed at construction and
 * exposed through read-only getters.
 */
package com.fenvitia.BeanLife.data.bean

class BeanInfoBean(
    private val available_bean:String,//可用优选豆
    private val freeze_bean:String,//冻结优选豆
    private val all_bean:String//优选豆总额
){
    fun getAvailable_bean():String{
        return available_bean
    }
    fun getFreeze_bean():String{
        return freeze_bean
    }
    fun getAll_bean():String{
        return all_bean
    }
}
