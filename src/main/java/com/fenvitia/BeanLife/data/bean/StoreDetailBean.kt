/*
 * Describes a store's detail page: its identity, rating, address parts, contact, member and coupon
 * display flags, coupons and optional decoration blocks. Several flags default to 1 or 0 when
 * omitted, and is_keep is mutable on the held object.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class StoreDetailBean(
        val id: String,
        val name: String,
        val star: Float,
        val logo: String,
        val content_status: Int = 1,
        val content: String,
        val province_name: String,
        val city_name: String,
        val region_name: String,
        val area_name: String,
        val address_info: String,
        val category: String,
        val contact_mobile: String,
        val category_name: String,
        val show_member: Int = 1,
        val show_coupon: Int = 1,
        val member_cover: String,
        var is_keep: Int = 0,
        val has_group:Int=0,
        val show_member_button:Int=0,

        val coupons: ArrayList<CouponBean>,
        val decoration_data: DecorationDataBean?
) {
    /**
     * The store's design: its decoration blocks in order (a type and that block's JSON params).
     */
    class DecorationDataBean(val data: ArrayList<com.fenvitia.BeanLife.data.bean.store.ShopDesignItemBean>?)

    /**
     * show_status is the only mutable field here, so a coupon's status can be changed on the
     * existing object.
     */
    class CouponBean constructor(
            val id: String,
            val money: Int,
            val pay_money: Int,
            val grant_num: Int,
            var show_status: Int
    )
}
