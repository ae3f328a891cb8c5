/*
 * Integer codes for coupon kinds, with NONE as -1 and GIFT as 0 beside the three commented kinds.
 */
package com.fenvitia.BeanLife.data.bean

object CouponType {
    const val NONE = -1

    const val GIFT = 0

    /**
     * 满减卡券
     */
    const val COUPON_REDUCTION = 1

    /**
     * 折扣卡券
     */
    const val COUPON_DISCOUNT = 2

    /**
     * 兑换卡券
     */
    const val COUPON_EXCHANGE = 3
}
