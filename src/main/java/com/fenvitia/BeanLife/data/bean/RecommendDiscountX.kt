/*
 * Mutable discount record where discount and money are strings and every other field is an
 * integer.
 */
package com.fenvitia.BeanLife.data.bean

data class RecommendDiscountX(
    var discount: String,
    var free_shipping: Int,
    var money: String,
    var type: Int,
    var user_relation_id: Int,
    var scene_marketing_id: Int
)
