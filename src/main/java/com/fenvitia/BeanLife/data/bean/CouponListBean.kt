/*
 * Holds one page of a coupon list: the outer bean carries the items plus the current and last page
 * numbers, and each DataBean item may nest a goods summary and a store coupon detail. Items
 * implement MultiItemEntity, so a multi-type list adapter can pick each row's layout from
 * getItemType.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class CouponListBean(var data: ArrayList<DataBean>, var current_page: Int, var last_page: Int) {

    class DataBean : Serializable, MultiItemEntity {
        var id: String = ""
        var user_id: String = ""
        var coupon_id: String = ""
        var store_id: String = ""
        var goods_id: String = ""
        var sku_id: String = ""
        var expired_at: String = ""
        var status: Int = 0
        var store_name: String = ""
        var store_logo: String = ""
        var goods: GoodsBean? = null
        var store_coupon: CouponBean? = null
        var created_at: String = ""
        var updated_at: String = ""
        var money: String = ""
        var pay_money: String = ""
        var type: Int = 0
        var is_manager: Boolean = false
        var is_checked: Boolean = false

        override fun getItemType(): Int {
            // Caps the type for the adapter: any value above 7 becomes view type 0, so type 9
            // yields 0 while 3 stays 3; negative values pass through unchanged.
            return if (type > 7) 0 else type
        }
    }

    class CouponBean(
        var id: String,
        var store_id: String,
        var name: String,
        var type: Int,
        var start_time: String,
        var end_time: String,
        var money: String,
        var pay_money: String,
        var use_start_time: String,
        var use_end_time: String,
        var grant_num: Int,
        var limited_num: Int,
        var is_platform: Int,
        var status: Int,
        var created_at: String,
        var updated_at: String,
        var varid_day: Int,
        var qrcode_url: String,
        var seller_store_name: String?,
        var seller_store_logo: String?,
        var sell_store_id: String?
    ) : Serializable

    class GoodsBean(val id: Int, val images: List<String>, val name: String) : Serializable

}
