/*
 * Holds one page of reservation orders: each DataBean row carries its store, fee, status and a
 * list of ReserveOrderGoodsBean items, while current_page and last_page give the page position.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * 预定订单列表
 */
class ReserveOrderListBean(
    val data: ArrayList<ReserveOrderListBean.DataBean>,
    val current_page: Int,
    val last_page: Int
) {

    /**
     * One order row; service_fee is kept as a String, unlike the Int status fields.
     */
    class DataBean(
        val id: String,               //订单id
        val store_name: String,       //门店名称
        val store_id: String,         //门店id
        val order_type: Int,          //订单类型
        val service_fee: String,      //报名费
        val is_optimal: Int,          //是否最优惠
        val status: Int,              //状态
        val goods_info: ArrayList<ReserveOrderGoodsBean>
    )

    /**
     * Goods line of an order; number and unit_price are Strings, so totals need parsing first.
     */
    class ReserveOrderGoodsBean(
        val activity_order_id: String,  //订单id
        val goods_name: String,         //商品名称
        val standard_desc: String,      //sku描述
        val number: String,             //数量
        val unit_price: String,         //商品单价
        val goods_id: String,           //商品id
        val sku_id: String,             //商品sku id
        val goods_image: String         //商品图
    )

}
