/*
 * Wraps a nullable user record whose five mutable string fields each start empty.
 */
package com.fenvitia.BeanLife.data.bean

open class EditUserDetailBean(val user: userBean?) {
    class userBean(
        var name: String = "",
        var sex: String = "",
        var birthday: String = "",
        var avatar: String = "",
        var desc: String = ""
    )
}
