/*
 * Describes a single coupon goods entry as carried in the data list of CouponGoodsInfo:
 * identifiers, store and group, images, price range, stock, sales and status codes.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * Prices, sell_num and stock are strings, so they must be parsed before any arithmetic;
 * pre_start_time and pre_end_time are Long values.
 */
data class CouponGoodsItemInfo (
    val delivery_type:String,
    val distribute_goods_id:String,
    val distribute_status:Int,
    val goods_type:Int,
    val group_id:String,
    val id:String,
    val images:List<String>,
    val is_format:Int,
    val max_price:String,
    val min_price:String,
    val name:String,
    val pre_end_time:Long,
    val pre_start_time:Long,
    val sell_num:String,
    val stock:String,
    val sell_type:Int,
    val shelf_status:Int,
    val store_id:String

)
