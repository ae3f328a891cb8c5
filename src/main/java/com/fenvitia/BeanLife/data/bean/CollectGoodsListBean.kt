/*
 * Holds one page of collected goods, with current_page and last_page marking its position among
 * all pages.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class CollectGoodsListBean(

    val data: ArrayList<DataBean>,

    val current_page: Int,

    val last_page: Int
) {

    /**
     * isChoose is the only mutable field and defaults to false; shelf_status and is_optimal
     * default to 0, and prices stay strings.
     */
    class DataBean(

        var isChoose: Boolean = false,
        val id: String,
        val store_id: String,
        val sku_id: String,
        val goods_id: String,
        val user_id: String,
        val is_delete: Int,
        val created_at: String,
        val updated_at: String,
        val name: String,
        val price: String,
        val images: String,
        val shelf_status: Int = 0,
        val is_optimal: Int = 0,
        val rebate_money: String
    )
}
