/*
 * Realm-persisted user profile whose fields, balances and timestamps included, are strings
 * defaulting to empty, except an integer status and a nullable list of search history strings.
 */
package com.fenvitia.BeanLife.data.bean.login

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * Realm needs to create instances; the class is open so Realm can subclass it.
 */
open class UserInfoBean(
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
    var searchHistory: RealmList<String>? = null,
    var created_at: String = "",
    var updated_at: String = "",
    var deleted_at: String = ""
) :
    RealmObject()
