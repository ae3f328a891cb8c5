/*
 * Mutable pair of a coupon SKU id and its favorable money, both held as text.
 */
package com.fenvitia.BeanLife.data.bean

data class CouponFavorableMoneyBean(var coupon_sku_id:String,var favorable_money:String)
