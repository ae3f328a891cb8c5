/*
 * Holds one page of an order list: the page's orders plus current_page and last_page as plain
 * Ints. Each DataBean is one store's order and nests its goods lines in order_goods as
 * OrderGoodsBean. The classes only carry values. Amounts are Strings, so any sum or comparison
 * needs parsing first, and nothing here checks that pages or totals agree.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * data is a java.util.ArrayList rather than a Kotlin List type; it is non-null but may be empty.
 */
class OrderListBean(
        val data: ArrayList<DataBean>,
        val current_page: Int,
        val last_page: Int
) {
    /**
     * Only status, expired_time, lave_time and is_add_lave_time are var, so only those four can
     * change on an existing instance; all other fields are fixed at construction. The Int and
     * Boolean fields fall back to 0 or false when a Kotlin constructor call leaves them out.
     */
    class DataBean(
            //id
            val id: String,
            //主订单总单号
            val parent_order_sn: String,
            val order_sn: String,
            /** 店铺名称**/
            val store_name: String,
            /** 店铺logo **/
            val store_logo: String,
            //店铺id
            val store_id: String,
            //平台优惠金额
            val platform_coupon_money: String,
            val coupon_money: String,
            //订单金额
            val pay_money: String,
            /** 实付金额 **/
            val user_real_pay: String,
            /** 当前状态 **/
            var status: Int = 0,
            /** 0=未评价,1=已评价 **/
            val is_review: Int = 0,
            /** 是否推荐商品 **/
            val is_optimal: Int = 0,
            /** 是否配送物流 0自提 1店家配送 2蓝点配送 **/
            val is_ship: Int = 0,
            /** 配送费用 **/
            val transport_money: String,
            val created_at: String,
            val updated_at: String,
            //过期时间
            var expired_time: String,
            //剩余时间
            var lave_time: String,
            //剩余时间是否超过时间
            var is_add_lave_time: Boolean = false,
            /** 订单商品 **/
            val order_goods: ArrayList<OrderGoodsBean>
    )

    /**
     * Here status is a String while DataBean.status is an Int, so comparing a line's status with
     * its order's needs a conversion, e.g. "2" against 2. goods_type has no default and must
     * always be supplied; total_num defaults to 0.
     */
    class OrderGoodsBean(
            //id
            val id: String,
            val order_id: String,
            val order_sn: String,
            val goods_id: String,
            val sku_id: String,
            val default_image: String,
            /** 商品名称 **/
            val goods_name: String,
            /** 规格值 **/
            val standard_desc: String,
            /** 店铺id **/
            val store_id: String,
            /** 优惠券金额 **/
            val coupon_money: String,
            /** 优惠券id **/
            val coupon_id: String,
            /** 商品数量 **/
            val total_num: Int = 0,
            val credit_amount: String,
            val pd_amount: String,
            val store_real_money: String,
            /** 实际支付 **/
            val user_real_pay: String,
            val rebate_money: String,
            val plat_user_money: String,
            val bloc_seller_money: String,
            val platform_revenue: String,
            /** 实付金额 **/
            val goods_real_money: String,
            /** 商品金额 **/
            val goods_money: String,
            /** 商品价格 **/
            val goods_price: String,
            val technical_service_money: String,
            val service_money: String,
            val aisle_money: String,
            /** 平台优惠券额度 **/
            val platform_coupon_money: String,
            /** 平台优惠券id **/
            val platform_coupon_id: String,
            /** 物流公司名称 **/
            val shipment_name: String,
            /** 快递单号 **/
            val shipment_number: String,
            /** 当前状态，订单状态(0=待支付,1=待发货,2=待收货,3=配送中,4=已完成,5=已取消,6退款中,7已退款) **/
            val status: String,
            /** 创建时间 **/
            val created_at: String,
            val updated_at: String,
            /** TAG : "1=现金商品 2=储值商品 3=金豆商品 4=线下充值商品 5=爆品商品"  **/
            val goods_type: Int
    )
}
