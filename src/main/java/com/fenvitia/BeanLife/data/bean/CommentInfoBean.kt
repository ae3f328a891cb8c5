/*
 * Holds one comment's id, text and a star score defaulting to 0.0.
 */
package com.fenvitia.BeanLife.data.bean

class CommentInfoBean(

    val id: String,
    val star: Float = 0.toFloat(),
    val content: String
)
