/*
 * Splits reservation entries into two lists of the same ReserveBean type, and each entry groups
 * its GoodsInfoBean rows under one store id and name.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class ReserveListBean(val to_store: ArrayList<ReserveBean>, val door_to_door: ArrayList<ReserveBean>) {
    /**
     * The mutable is_check_group flag starts false and is separate from each item's is_check, and
     * nothing here keeps the two in step.
     */
    class ReserveBean(
        var is_check_group: Boolean = false,
        val goods_info: ArrayList<GoodsInfoBean>,
        val store_id: String,
        val store_name: String,
        val is_optimal: String
    )

    /**
     * Quantity, prices and fee are Strings while is_free is an Int; only is_check can change, and
     * it starts false.
     */
    class GoodsInfoBean(
        var is_check: Boolean = false,
        val num: String,
        val goods_id: String,
        val sku_id: String,
        val name: String,
        val sku: String,
        val spu: String,
        val shop_sku: String,
        val shop_spu: String,
        val default_image: String,
        val standard_desc: String,
        val goods_discount_price: String,
        val service_fee: String,
        val is_free: Int
    )

}
