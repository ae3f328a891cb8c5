/*
 * Groups a login result's mobile number, user profile and token; each starts null.
 */
package com.fenvitia.BeanLife.data.bean.login

class LoginBean {
    var mobile: String? = null
    var userInfo: UserInfoBean? = null
    var tokenArr: TokenInfoBean? = null
}
