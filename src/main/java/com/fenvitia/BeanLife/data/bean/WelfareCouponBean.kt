/*
 * Holds one store's coupons as a single multi-type list row, with the store's id, logo and name
 * beside its coupon list.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.ArrayList

class WelfareCouponBean : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        // Types above 2 fold to 0, so 5 gives 0, while negatives pass through unchanged.
        return if (type > 2) {
            //类型大于2时按0处理
            0
        } else {
            type
        }
    }

    var type: Int = 0
    var store_id: String = "0"
    var store_logo: String = ""
    var store_name: String = ""

    var coupon: ArrayList<WelfareCouponItemBean> = ArrayList()
}
