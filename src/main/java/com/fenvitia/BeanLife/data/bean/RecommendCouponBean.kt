/*
 * Pairs one recommended ordinary coupon with one recommended red coupon. Both are required,
 * non-null constructor parameters, and every field is a read-only value with no behavior.
 */
package com.fenvitia.BeanLife.data.bean

class RecommendCouponBean(
    val recommend_coupon: CouponBean,
    val recommend_red_coupon: RedCouponBean
){
    /**
     * Plain class, not a data class, so equality compares references; id is the only parameter
     * that may be omitted when constructing.
     */
    class CouponBean(
        //优惠券id
        val id: String = "",
        //优惠券对应门店id
        val store_id: String,
        //优惠券中文名称
        val name: String,
        //优惠券类型
        val type: Int,
        //优惠券金额
        val money: Int,
        //领取所需付款金额
        val pay_money: Int,
        //优惠券对应门店名称
        val store_name: String,
        //可使用时间开始
        val use_start_time: String,
        //可使用时间结束
        val use_end_time: String
    )

    /**
     * Mirrors CouponBean field for field but has no store_name.
     */
    class RedCouponBean(
        //优惠券id
        val id: String = "",
        //优惠券对应门店id
        val store_id: String,
        //优惠券中文名称
        val name: String,
        //优惠券类型
        val type: Int,
        //优惠券金额
        val money: Int,
        //领取所需付款金额
        val pay_money: Int,
        //可使用时间开始
        val use_start_time: String,
        //可使用时间结束
        val use_end_time: String
    )
}
