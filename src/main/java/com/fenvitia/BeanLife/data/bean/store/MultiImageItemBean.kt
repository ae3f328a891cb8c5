package com.fenvitia.BeanLife.data.bean.store

/**
 * [imageUrl] 多组图片地址
 * [linkUrl] 链接地址
 * [width] 单图宽度，基于屏幕宽度百分比，范围 0 - 1
 */
data class MultiImageItemBean(
    val imageUrl: String?,
    val linkUrl: String?,
    val width : Float
)
