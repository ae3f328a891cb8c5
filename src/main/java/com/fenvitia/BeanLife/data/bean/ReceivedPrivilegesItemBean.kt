/*
 * Mutable coupon entry that is also a MultiItemEntity, so a multi-type list adapter can pick a
 * layout from getItemType. Coded Int fields hold coupon, goods rule, status and validity kinds,
 * and getItemType derives the view type from interest_type and coupon_type alone.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ReceivedPrivilegesItemBean : MultiItemEntity{
    var application_condition :String = ""
    var begin_at :Long = 0L
    var coupon_name :String = ""
    var coupon_type :Int = 0//1.赠品券   2.折扣券   3.立减券   4.充值券
    var free_amount :String = ""
    var gift_image :String = ""
    var gift_name :String = ""
    var gift_num :Int = 0
    var gift_price :String = ""
    var gift_sku_id :String = ""
    var gift_type :Int = 0
    var id :String = ""
    var goods_rule :Int = 0//1.限指定商品  2.不限商品
    var goods_id :String = ""//优惠券的商品信息id
    var online_goods_id :String = ""
    var online_sku_id :String = ""
    var interest_type :Int = 0//1.满减券  2.满折券  3.新人券 4、消费优惠 5、商城   6 优惠大额券
    var random_money_limited :String = ""
    var status :Int = 0//优惠券状态  1：可送券状态 2：暂不可用，敬请期待
    var status_name :String = ""
    var store_id :String = ""
    var user_coupon_id :String = ""//删除过期优惠券的ID
    var valid_at :Int = 0 //1.可用 2.未开始 3.已过期
    var valid_time_str :String = "" //有效期时间

    /**
     * interest_type 5 maps coupon_type 1, 2 or 3 to the same number, and interest_type 6 gives 0;
     * anything else gives -1, for example interest_type 5 with coupon_type 4.
     */
    override fun getItemType(): Int {
        return if (interest_type == 5) {
            when (coupon_type) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> -1
            }
        } else {
            if(interest_type == 6){
                0
            }else{
                -1
            }
        }
    }


}
