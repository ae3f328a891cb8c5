/*
 * Wraps a user record as an outer object holding one nested UserBean; every UserBean field is a
 * var, so each can be reassigned after construction.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * Open and not a data class, so it can be subclassed but gets no generated equals, hashCode or
 * copy; user has no default and must be passed.
 */
open class UserDetailBean(
    var user: UserBean) {

    /**
     * Nested rather than inner, so it builds without an outer instance; every parameter has a
     * default, so UserBean() gives empty text fields and zero for the four Int fields.
     */
    class UserBean(
        var id: String = "",
        var name: String = "",
        var truename: String = "",
        var avatar: String = "",
        var sex: String = "",
        var desc: String = "",
        var birthday: String = "",
        var paypwd: String = "",
        var email: String = "",
        var mobile: String = "",
        var union_id: String = "",
        var wxopenid: String = "",
        var wxinfo: String = "",
        var available_bean: String = "",
        var freeze_bean: String = "",
        var available_money: String = "",
        var freeze_money: String = "",
        var plat_recharge: String = "",
        var plat_cash: String = "",
        var gain_money: String = "",
        var status: Int = 0,
        var source: String = "",
        var store_id: String = "",
        var verify_status: String = "",
        var login_number: String = "",
        var center_adv: String = "",
        var center_adv_url: String = "",
        var bottom_adv: String = "",
        var bottom_adv_url: String = "",
        var has_paypwd: Int = 0,
        var keep_store_count: Int = 0,
        var coupon_count: Int = 0,
        var plat_member_level: String = "",
        var plat_member_expired_at: String = "",
        var created_at: String = "",
        var updated_at: String = "",
        var deleted_at: String = ""
    )
}
