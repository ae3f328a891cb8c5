/*
 * Bundles coupon info with goods info; either may be null, so check each before use.
 */
package com.fenvitia.BeanLife.data.bean

data class CouponGoodsBean(
  val coupon_info: CouponDetailInfo?,
  val goodsInfo: CouponGoodsInfo?
)
