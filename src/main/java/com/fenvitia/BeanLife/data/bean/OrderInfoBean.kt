package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * Holds one order's details together with a single shipment tracking entry; both parts are
 * required, so a response missing either cannot build this object.
 */
class OrderInfoBean(
    val order_info: OrderBean ,
    val shipment_info: ShipmentBean
) {





    /**
     * Every money amount is a String, so callers must parse it before doing arithmetic or
     * comparing values. The Int fields default to 0 when not given, which for status means pending
     * payment and for type is outside the listed 1 to 10 range.
     */
    class OrderBean(
        val id                                       :String,//订单id",
        val parent_order_sn                    :String,//上级订单号",
        val order_sn                             :String,//订单号",
        val store_name                          :String,//商家名称",
        val store_logo                           :String,//商家logo",
        val store_id                             :String,//商家id",
        val buy_id                               :String,//用户id",
        val buy_name                            :String,//用户昵称",
        val store_discount                     :String,//商家优惠券实际使用额",
        val member_discount                   :String,//会员优惠券实际使用额",
        val store_rebate                        :String,//商家购物金实际使用额",
        val member_rebate                      :String,//会员购物金实际使用额",
        val platform_coupon_money        :String,//平台优惠券抵扣金额",
        val platform_coupon_id              :String,//平台优惠券id",
        val coupon_money                    :String,//优惠券抵扣金额",
        val favorable_money                   :String,//满减优惠抵扣金额",
        val coupon_id                          :String,//优惠券id",
        val credit_amount                       :String,//积分抵扣金额",
        val pd_amount                          :String,//余额支付金额",
        val money                              :String,//订单总金额",
        val pay_money                        :String,//支付金额",
        val store_real_money              :String ,//商家实收金额",
        val user_real_pay                     :String,//用户实付金额",
        val type                                  :Int=0,// 1:普通购买订单、2:优惠套装订单、3:限时限购秒杀订单、4:积分兑换订单、5:积分摇号中签订单、6:积分摇号未中签订单、7:一元夺宝订单、8:夺宝中签订单、9:匠人定制订单 10:优质订单",
        val status                               :Int=0,// 0:待付款1:待使用2:取消订单3:待发货4:待确认入账5:待评价6:待关闭(超过七天未评价的)7:已完成8:待支付定金9:待支付尾款10:拼团进行中11:拼团失败",
        val is_delete                            :Int=0,// 0:未删除 1:已删除",
        val pay_time                            :String, //支付时间",
        val finished_time                      :String ,//完成时间",
        val created_at                          :String ,//下单时间",
        val updated_at                           :String ,//修改时间",
        val expired_time                     :String ,//失效时间",
        val pay_type                          :Int=0, // 1:微信 2:支付宝 3:花呗 4:银联闪付",
        val trade_no                         :String, //交易流水",
        val freeze_day                        :String, //冻结时间（天）",
        val source                            :String,//app来源",
        val rebate_money                  :String,//返购物金",
        val admin_id                       :String  , //管理员ID",
        val transport_money               :String,//运费",
        val service_money                :String,//平台服务费",
        val technical_service_money     :String,//技术服务费",
        val aisle_money                  :String,//流量费用",
        val plat_user_money             :String,//平台用户购物金",
        val bloc_seller_money          :String,//集团商家购物金",
        val platform_revenue             :String,//平台收入",
        val order_type                :String, //订单类型",
        val desc                       :String,//订单备注",
        val data                      :String, //额外数据",
        val pay_source                  :String , //微信支付来源",
        val reward_money                :String,//匠人定制订单的匠人奖励",
        val refund_detail           :String ,//订单退款相关信息",
        val buy_birth_store            :String,//买家出生门店",
        val service_cardinal_money   :String,//买家服务基数 实际收的服务费",
        val freight_id             :String ,//运费模板id",
        val is_review              :Int=0, // 0未评价 1已评价",
        val is_optimal                 :Int=0, //是否为优质订单 0 否 1 是",
        val is_ship                 :Int=0,// 物流状态(0:配送中，1:揽件，2:疑难件，3:已签收，4:退签，5:同城派送中，6:退回，7:转单)",
        val shipment_name             :String ,//物流名",
        val shipment_number           :String ,//物流编号",
        val order_goods                     : ArrayList<OrderGoodsBean>,//商品表",
        val order_recipient          :RecipientBean //订单收货信息"


        ) {

    }




    /**
     * The status here is free text describing the courier state, unlike the numeric is_ship code
     * on the order, so the two have to be mapped by hand to match up.
     */
    class ShipmentBean(
        val time :String,//时间",
        val context    :String ,//描述",
        val ftime :String ,//时间",
        val areaCode :String,//区域编码",
        val areaName :String ,//区域名称",
        val status :String//快递单目前状态：在途中、揽件、疑难、签收、退签、派件、退回、转单
    ) {

    }




    /**
     * The status here is a String, even though it lists numeric codes from 0 to 7, so it has to be
     * compared as text or parsed first. These codes differ from the order-level status codes.
     */
    class OrderGoodsBean(
        val id               :String,//商品订单 id",
        val order_id        :String,//订单id",
        val order_sn       :String ,//订单号",
        val goods_id      :String ,//商品id",
        val goods_type   :String ,// 1:服务商品2:定制类商品3:普通实物类商品",
        val sku_id       :String ,//商品sku",
        val default_image :String ,//预览缩略图",
        val goods_name   :String ,//商品名称",
        val standard_desc :String ,//商品规格描述",
        val store_id         :String ,//商家id",
        val coupon_money  :String ,//优惠券抵扣金额",
        val coupon_id      :String ,//优惠券id",
        val total_num   :String ,//购买数量",
        val credit_amount :String ,//积分抵扣金额",
        val pd_amount      :String ,//余额支付金额",
        val store_real_money :String ,//商家实收金额",
        val user_real_pay   :String ,//用户实付金额",
        val rebate_money      :String ,//订单商品返购物金的数量",
        val plat_user_money   :String ,//平台用户购物金",
        val bloc_seller_money :String ,//集团商家购物金",
        val platform_revenue:String ,//平台收入",
        val goods_real_money  :String , //商品实际收款价格",
        val goods_money       :String ,//商品总价格",
        val goods_price      :String ,//商品详情任务单价钱（后台设置的任务，缺少需要自己填写）",
        val technical_service_money :String , //技术服务费",
        val service_money          :String ,//平台服务费",
        val aisle_money            :String ,//流量费",
        val platform_coupon_money :String , //平台优惠券抵扣金额",
        val platform_coupon_id     :String ,//平台优惠券id",
        val shipment_name         :String ,//物流名",
        val shipment_number       :String ,//物流编号",
        val status                :String ,//商品状态 0未知 1已退款 2退款中 3已完成 4待自提 5待派送 6待揽件 7路途中(待收货)",
        val created_at              :String ,//创建时间",
        val updated_at           :String           //修改时间"


     ) {

    }



    /**
     * Each place is stored both as an id and as a display name, and the two pairs are separate
     * fields that nothing here keeps in sync.
     */
    class RecipientBean(
        val id             :String,//收件人表",
        val order_id   :String  , //订单id",
        val order_sn    :String  , //订单号",
        val address_id :String  , //收货地址id",
        val receiver_name :String  , //收件人姓名",
        val receiver_mobile :String  , //收件人手机",
        val province_id    :String  , //省",
        val city_id          :String  , //市",
        val region_id        :String  , //区",
        val area_id           :String  , //乡镇街道",
        val province_name :String  , //收件人省",
        val city_name       :String  , //收件人市",
        val region_name   :String  , //收件人区",
        val area_name      :String  , //乡镇街道",
        val postal_code    :String  , //邮政编码",
        val address_info :String  , //详细地址",
        val created_at      :String  , //创建时间",
        val updated_at   :String    //更新时间"
    ) {

    }

}
