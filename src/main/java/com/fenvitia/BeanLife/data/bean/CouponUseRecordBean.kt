/*
 * Holds one page of coupon use records: the list of items plus the current and last page numbers,
 * with each item able to serve as a row in a multi-type list adapter.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class CouponUseRecordBean(var data: ArrayList<CouponUseRecordItemBean>, var current_page: Int, var last_page: Int) {
    class CouponUseRecordItemBean : MultiItemEntity, Serializable {
        var id: String = ""
        var user_id: String = ""
        var coupon_id: String = ""
        var store_id: String = ""
        var discount: String = ""
        var money: String = ""
        var status: Int = 0
        var expired_at: String = ""
        var begin_at: String = ""
        var created_at: String = ""
        var store_name: String = ""
        var store_logo: String = ""

        var pay_money: String = ""

        var type: Int = 0
        var is_checked: Boolean = false

        override fun getItemType(): Int {
            // Types above 3 fall back to 0, so type 5 yields 0 while 2 stays 2.
            return if (type > 3) 0 else type
        }

    }
}
