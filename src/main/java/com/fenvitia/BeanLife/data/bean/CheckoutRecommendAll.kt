/*
 * Pairs recommended coupons and discounts as two mutable lists, compared by value.
 */
package com.fenvitia.BeanLife.data.bean

data class CheckoutRecommendAll(
    var recommend_coupon: List<RecommendCoupon>,
    var recommend_discount: List<RecommendDiscount>
)
