/*
 * Holds a list of after-sale records together with current_page and last_page. Each DataBean
 * record carries its own goods lines as OrderGoodsBean items in refund_order_goods. Every class
 * here only takes values through its constructor and exposes them as read-only properties, with no
 * logic of its own.
 */
package com.fenvitia.BeanLife.data.bean

class AfterSaleProgressListBean  (
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
){

    /**
     * One after-sale order record. Its money amounts are held as String rather than numbers, and
     * the five Int flags default to 0 when the constructor leaves them out.
     */
    class DataBean (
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
        val refund_order_goods: ArrayList<OrderGoodsBean>
    )

    /**
     * One goods line inside refund_order_goods. Here status is a String, while DataBean.status is
     * an Int, so the two are read as different types.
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
