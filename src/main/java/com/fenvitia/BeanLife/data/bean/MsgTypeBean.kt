package com.fenvitia.BeanLife.data.bean

/**
 * @ClassName: com.fenvitia.BeanLife.data.bean.MsgTypeBean
 */
class MsgTypeBean(
    val type: Int = 0,
    val name: String,
    val unread_num: Int = 0,
    val new_title: String
    )
