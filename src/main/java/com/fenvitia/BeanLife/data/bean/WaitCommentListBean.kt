/*
 * Holds one page of orders whose goods still wait for a comment. The outer class carries that
 * page's orders along with the current and last page numbers. Each order nests the list of its
 * uncommented goods, and each goods line holds its own money, coupon, shipment and after-sales
 * fields. These types only store values and compute or check nothing.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * current_page and last_page are plain numbers; nothing here compares them or ties the size of
 * data to a page.
 */
class WaitCommentListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * Money fields are Strings, so any sum or comparison needs parsing first; the Int flags
     * default to 0 when they are not given.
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
        val is_review: Int = 0,
        val is_optimal: Int = 0,
        val is_ship: Int = 0,
        val transport_money: String,
        val created_at: String,
        val updated_at: String,
        val order_goods_wait_comment: ArrayList<OrderGoodsBean>
    )

    /**
     * status here is a String using codes 0 to 4, while DataBean.status is an Int, so comparing
     * the two needs a conversion.
     */
    class OrderGoodsBean(
        val id: String,//	订单详情id
        val order_id: String,//	订单id
        val order_sn: String,//	父订单号
        val goods_id: String,//	商品id
        val sku_id: String,//	商品规格id
        val default_image: String,//	商品首页
        val goods_name: String,//	商品名称
        val standard_desc: String,//	商品规格
        val store_id: String,//	商家id
        val coupon_money: String,//	商家优惠券金额
        val coupon_id: String,//	商家优惠券id
        val total_num: Int = 0,//	商品数量
        val credit_amount: String,//	优惠率积分
        val pd_amount: String,//	余额
        val store_real_money: String,//	商家收入
        val user_real_pay: String,//	用户购买数量*价格
        val rebate_money: String,//	返利金额
        val plat_user_money: String,//	平台用户收入
        val bloc_seller_money: String,//	集团商家收益
        val platform_revenue: String,//	运营商收益
        val goods_real_money: String,//	商品实际收入
        val goods_money: String,//	商品优惠金额
        val goods_price: String,//	商品单价
        val technical_service_money: String,//	技术服务费
        val service_money: String,//	服务费
        val aisle_money: String,//	通道费
        val platform_coupon_money: String,//	平台优惠卷金额
        val platform_coupon_id: String,//	平台优惠卷id
        val shipment_name: String,//	发货快递名称
        val shipment_number: String,//	发货快递单号
        val status: String,//	商品售后状态（0正常1申请中2商家同意3商家拒绝4售后结束）
        val created_at: String,//	创建时间
        val updated_at: String //	更新时间
    )
}
