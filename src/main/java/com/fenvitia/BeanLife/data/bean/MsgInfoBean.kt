/*
 * Holds one message's id, title, content and creation time as read-only strings.
 */
package com.fenvitia.BeanLife.data.bean

class MsgInfoBean(
     val id: String,
     val title: String,
     val content: String,
     val created_at: String
)
