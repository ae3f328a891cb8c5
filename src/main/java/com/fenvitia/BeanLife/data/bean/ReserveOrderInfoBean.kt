package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * 预定订单详情
 */
class ReserveOrderInfoBean(
    val service_fee: String,  //小费
    val pay_type: Int,        //支付类型
    val created_at: String,   //创建时间
    val pay_time: Long,       //支付时间
    val order_sn: String,     //订单编号
    val is_optimal: Int,      //是否最优惠
    val store_id: String,     //门店id
    val store_name: String,   //门店名称
    val province_name: String,  //省
    val city_name: String,      //市
    val region_name: String,    //区
    val area_name: String,      //街道
    val address_info: String,   //详细地址
    val receiver_name: String,  //收货人
    val receiver_mobile: String,  //收货人电话
    val status: Int,          //状态
    val goods_info: ArrayList<ReserveGoodsInfoBean>
) {
    /**
     * One line of a reserve order; unit_price and number are both strings, so totals need parsing
     * before any arithmetic.
     */
    class ReserveGoodsInfoBean(
        val activity_order_id: String,  //订单id
        val goods_id: String,           //商品id
        val sku_id: String,             //sku_id
        val shop_spu: String,           //商品编号
        val shop_sku: String,           // sku编号
        val spu: String,                //第三方商品编号
        val sku: String,                //第三方sku编号
        val goods_name: String,         //商品名
        val unit_price: String,         //价格
        val number: String,             //数量
        val standard_desc: String,      //规格信息
        val goods_image: String         //商品图片
    )
}
