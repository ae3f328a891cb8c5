/*
 * Realm-persisted token record; expiry times are strings, all defaulting to empty.
 */
package com.fenvitia.BeanLife.data.bean.login

import io.realm.RealmObject

open class TokenInfoBean : RealmObject() {

    var token: String = ""
    var expired_at: String = ""
    var refresh_expired_at: String = ""
}
