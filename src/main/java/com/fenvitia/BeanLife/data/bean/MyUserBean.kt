/*
 * Wraps a single read-only user record.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * @ClassName: com.fenvitia.BeanLife.data.bean.MyUserBean
 */
class MyUserBean (val user:UserInfoBean){
    /**
     * Every field except status is a String, including the created and updated timestamps and
     * wechat_info.
     */
    class UserInfoBean (
        val id: String,
        val account: String,
        val paypwd: String,
        val mobile: String,
        val openid: String,
        val union_id: String,
        val wechat_info: String,
        val status: Int,
        val created_at: String,
        val updated_at: String
    )
}
