/*
 * Holds a push notification's id, title, content, PushBean extras and integer rom_type.
 */
package com.fenvitia.BeanLife.data.bean

data class JMessageExtraBean  (
    val msg_id: String,
    val n_content: String,
    val n_extras: PushBean,
    val n_title: String,
    val rom_type: Int
)
