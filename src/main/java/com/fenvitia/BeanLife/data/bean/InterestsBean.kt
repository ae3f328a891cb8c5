package com.fenvitia.BeanLife.data.bean

/**
 * Mutable data record with five Int fields, a String name and a Boolean is_check.
 */
data class InterestsBean(
        var discount:Int,
        var free_shipping:Int,
        var name:String,
        var type:Int,
        var user_relation_id:Int,
        var scene_marketing_id:Int,
        var is_check:Boolean
)
