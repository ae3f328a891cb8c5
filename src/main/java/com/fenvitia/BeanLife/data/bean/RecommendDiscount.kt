/*
 * Wraps one recommended discount with a store id; both properties are mutable.
 */
package com.fenvitia.BeanLife.data.bean

data class RecommendDiscount(
    var recommend_discount: RecommendDiscountX,
    var store_id: Int
)
