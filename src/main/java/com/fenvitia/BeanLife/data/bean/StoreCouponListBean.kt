/*
 * Carries a store's coupon list for a multi-type list adapter, with each coupon reporting a view
 * type taken from coupon_type so the adapter can choose a layout.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList

class StoreCouponListBean(val coupon_list: ArrayList<CouponBean>) {
    class CouponBean : MultiItemEntity {

        /**
         * Any type above 2 falls back to 0: for example, 3 gives 0, while 1 and 2 pass through
         * unchanged.
         */
        override fun getItemType(): Int =
            if (coupon_type > 2) 0 else coupon_type

        /**
         * 1满减 2折扣
         */
        var coupon_type = 0

        /**
         * 0未领取  1以领取 2已使用
         */
        var show_status = 0


        var id: String = ""

        /**
         * 优惠方式
         */
        var free_amount: String = ""

        /**
         * 使用限制
         */
        var application_condition: String = ""

        /**
         * 领取时间
         */
        var receive_time_str: String = ""

        /**
         * 有效期
         */
        var valid_time_str: String = ""
    }
}
