/*
 * Pairs a RecommendCouponX with store_id, held here as an Int.
 */
package com.fenvitia.BeanLife.data.bean

data class RecommendCoupon(
    var recommend_coupon: RecommendCouponX,
    var store_id: Int
)
