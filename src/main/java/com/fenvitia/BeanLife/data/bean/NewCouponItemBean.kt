/*
 * Describes one coupon as a Serializable list item with a derived view type and a local selection
 * flag.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class NewCouponItemBean : MultiItemEntity, Serializable {
    var type = 0
    var status = 0
    var coupon_offline_range = 0
    var coupon_online_range = 0
    var id = ""
    var user_id = ""
    var coupon_id = ""
    var store_id = ""
    /**
     * Amounts and dates are kept as strings, so callers must parse them before doing arithmetic or
     * comparisons.
     */
    var money = ""
    var pay_money = ""
    var discount = ""
    var expired_at = ""
    var begin_at = ""
    /**
     * Starts false, and no method in this class changes it.
     */
    var localSelect = false

    /**
     * Uses the same mapping as NewCouponBean: 1, 2 and 3 stay as they are, 4 becomes 1, and
     * anything else becomes 0.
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
