/*
 * Holds one coupon's details as an immutable record with times as Long and amounts as text; being
 * Serializable, every field type must stay serializable too.
 */
package com.fenvitia.BeanLife.data.bean

import java.io.Serializable

data class CouponDetailInfoBean(
  val begin_at: Long,
  val coupon_id: String,
  val coupon_name: String,
  val coupon_offline_range: Int,
  val coupon_online_range: Int,
  val desc: String,
  val discount: String,
  val expired_at: Long,
  val id: String,
  val money: String,
  val notice: String,
  val pay_money: String,
  val status: Int,
  val store_id: String,
  val coupon_code: String,
  val store_logo: String,
  val store_name: String,
  val type: Int,
  val user_id: String
) : Serializable
