package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 *优惠券
 * status  //	状态（1正常2在途3冻结4预览5未使用6已使用7已结束）
use_time_type  //	有效期类型(0无论何时1固定时间2领券之日起)
valid_time_str //	固定有效期 yyyy.mm.dd-yyyy.mm.dd
receive_time_str // 	领取天数/月数/年数
coupon_type  //优惠券种类1，减免；2，折扣
id  //用户优惠券id
coupon_id  //优惠券id
online_goods_range  //	可用商品范围（1全部适用2部分商品适用）
 */
class WelfareCouponItemBean : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        // Only coupon types 1 (reduction) and 2 (discount) get their own layout. The default 0 and
        // any value above 2 share layout 0; negatives are not clamped.
        return if (coupon_type > 2) {
            //种类大于2时按0处理
            0
        } else {
            coupon_type
        }
    }


    var id: String = ""
    var coupon_id: String = ""

    var store_id: String = ""

    /**
     *优惠券名称
     * */
    var name: String = ""

    /**
     *使用金额
     * */
    var free_amount: String = ""

    /**
     *		优惠券开始时间
     * */
    var use_time_begin: String = ""

    /**
     * 优惠券结束时间
     * */
    var use_time_end: String = ""

    /**
     * 优惠卷使用条件
     * */
    var application_condition: String = ""

    /**
     * The status codes are listed in the class header, from 1 (normal) to 7 (ended). The default
     * is 0, which is none of them.
     */
    var status: Int = 0

    //1，减免；2，折扣
    var coupon_type: Int = 0

    //	有效期类型（0无论何时1固定时间2领券之日起）
    var use_time_type: Int = 0

    //	固定有效期 yyyy.mm.dd-yyyy.mm.dd
    var valid_time_str: String = ""

    //		领取天数/月数/年数
    var receive_time_str: String = ""
    /**
     * This field is kept separately from id and coupon_id.
     */
    var user_coupon_id: String = ""
    //	可用商品范围（1全部适用2部分商品适用）
    var online_goods_range: Int = 0

}
