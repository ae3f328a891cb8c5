/*
 * Groups one store's coupons into a Serializable list item that reports a view type.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class NewCouponBean : MultiItemEntity, Serializable {
    var type = 0
    var store_id = "0"
    var store_logo = ""
    var store_name = ""
    var coupon = arrayListOf<NewCouponItemBean>()
    var localSpread = false
    /**
     * Types 1 to 3 return themselves, type 4 returns 1, and any other value, such as 0 or 5,
     * returns 0.
     */
    override fun getItemType(): Int =
        if (type == 1) {
            type
        } else if (type == 2) {
            type
        } else if (type == 3) {
            type
        } else if (type == 4) {
            1
        } else {
            0
        }
}
