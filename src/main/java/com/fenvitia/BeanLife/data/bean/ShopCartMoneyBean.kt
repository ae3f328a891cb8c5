/*
 * Holds a cart price calculation result: cart-wide goods, favorable and pay totals, with
 * all_goods_list grouping goods per store, each ShopBean carrying its own pay_money and GoodsBean
 * lines.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

//计算结果
class ShopCartMoneyBean(
    val all_goods_list: ArrayList<ShopBean>,
    val goods_total_money: String,
    val favorable_total_money: String,
    val pay_total_money: String
) {
    /**
     * Per-store group of goods with that store's pay_money.
     */
    class ShopBean(
        val store_id: String,
        val pay_money: String,
        val goods: ArrayList<GoodsBean>
    )

    /**
     * One cart line; price_after_discount sits beside price and goods_price, all as Strings.
     */
    class GoodsBean(
        val sku_id: String,            //sku的id
        val price: String,             //原价
        val goods_price: String,       //原价
        val goods_name: String,        //商品名称
        val goods_id: String,          //商品id
        val standard_desc: String,     //规格列表
        val default_image: String,     //默认图
        val num: Int,                  //数量
        val discount: String,
        val distribute_goods_sku_id: String,
        val price_after_discount: String  //优惠后的价格
    )
}
