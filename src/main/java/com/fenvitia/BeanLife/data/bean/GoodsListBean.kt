/*
 * Holds one page of goods records together with the current and last page numbers, so a caller can
 * compare the two to tell whether more pages remain.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * description 商品列表
 */
class GoodsListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * One goods record: prices and rebate_money are kept as strings, while status, stock and the
     * counts are integers.
     */
    class DataBean(
        val id: String,
        val store_id: String,
        val goods_id: String,
        val spu: String,
        val sku: String,
        val shop_sku: String,
        val name: String,
        val category_id: String,
        val price: String,
        val plat_member_price: String,
        val default_image: String,
        val created_at: String,
        val updated_at: String,
        val status: Int,
        val sell_status: Int,
        val stock: Int,
        val sell_num: Int,
        val share_num: Int,
        val is_optimal: Int,
        val rebate_money: String
    )
}
