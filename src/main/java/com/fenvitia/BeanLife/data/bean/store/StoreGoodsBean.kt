/*
 * Carries one store goods record in mutable fields: several ids, min and max prices held as
 * strings, an image list, status and type codes, and pre_start_time and pre_end_time as integers.
 */
package com.fenvitia.BeanLife.data.bean.store

data class StoreGoodsBean(
    var delivery_type: String,
    var distribute_goods_id: Int,
    var distribute_status: Int, //分销状态
    var goods_id: Int,
    var goods_type: Int,
    var group_id: Int,
    var id: Int,
    var images: List<String>,
    var is_format: Int, //是否是多规格
    var max_price: String,
    var min_price: String,
    var name: String,
    var pre_end_time: Int,
    var pre_start_time: Int,
    var sell_num: Int,
    var sell_type: Int,
    var shelf_status: Int,
    var store_id: Int,
    var share_num: Int //分享人数
)
