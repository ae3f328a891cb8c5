/*
 * Holds one page of after-sale log entries: AfterSaleLogListBean pairs a list of DataBean records
 * with current_page and last_page, and each DataBean nests one OrderGoodsBean. All classes are
 * plain read-only value holders with no methods or shared state.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * current_page and last_page have no defaults, so both must be given; data may be empty but not
 * null.
 */
class AfterSaleLogListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * Money amounts are kept as Strings, not numbers; only the five Int flags default to 0.
     */
    class DataBean(
        val id: String,
        val parent_order_sn: String,
        val order_sn: String,
        val store_name: String,
        val store_logo: String,
        val store_id: String,
        val platform_coupon_money: String,
        val coupon_money: String,
        val pay_money: String,
        val user_real_pay: String,
        val status: Int = 0,
        val refund_type: Int = 0,
        val is_review: Int = 0,
        val is_optimal: Int = 0,
        val is_ship: Int = 0,
        val transport_money: String,
        val created_at: String,
        val updated_at: String,
        val order_goods: OrderGoodsBean
    )

    /**
     * Only total_num and refund_type are Ints defaulting to 0; status here is a String, unlike the
     * Int status on DataBean.
     */
    class OrderGoodsBean(
        val id: String,
        val order_id: String,
        val order_sn: String,
        val goods_id: String,
        val sku_id: String,
        val default_image: String,
        val goods_name: String,
        val standard_desc: String,
        val store_id: String,
        val coupon_money: String,
        val coupon_id: String,
        val total_num: Int = 0,
        val credit_amount: String,
        val pd_amount: String,
        val store_real_money: String,
        val user_real_pay: String,
        val rebate_money: String,
        val plat_user_money: String,
        val bloc_seller_money: String,
        val platform_revenue: String,
        val goods_real_money: String,
        val goods_money: String,
        val goods_price: String,
        val technical_service_money: String,
        val service_money: String,
        val aisle_money: String,
        val platform_coupon_money: String,
        val platform_coupon_id: String,
        val shipment_name: String,
        val shipment_number: String,
        val refund_type: Int = 0,
        val status: String,
        val created_at: String,
        val updated_at: String
    )
}
