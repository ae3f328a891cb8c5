package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class VoucherCouponInfoItemBean : MultiItemEntity,
    Serializable {
    /**
     * Stays null unless set, so readers must handle a coupon with no goods.
     */
    var goods: GoodsBean? = null
    var grant_num = 0 // 总数量
    var limited_num = 0 // 每人限领
    var purchased_num = 0
    var receive_num = 0 // 已领,抢完数量
    /**
     * Status is a plain number with no check here; values outside 1 to 4 pass through unchanged.
     */
    var status = 0 // 1-可领取，2-已抢光，3-已购买，4-购买
    var type = 0 //  1=>"款项券",2=>"商品券",3=>"门店券",5=>"酒店券"6=>"OTA"，7=》“教育”，4=>"联盟商家券",
    var id = "" // 优惠券id
    var store_id = "" // 门店id
    var name = "" // 优惠券名称
    var start_time = "" // 开始时间
    var end_time = "" // 结束时间
    var money = "" // 面值
    var pay_money = "" // 购买金额
    var created_at = "" // 创建时间
    var expired_at = "" // 过期时间
    var coupon_id = "" // 领取优惠券
    var price = "" // 购买金额
    var use_range = "" // 适用范围
    var use_note = "" // 使用说明

    /**
     * As with the store bean, a type above 7 yields item type 0, so the adapter needs a layout
     * registered for 0 too.
     */
    override fun getItemType(): Int =
        if (type > 7) 0 else type
}
