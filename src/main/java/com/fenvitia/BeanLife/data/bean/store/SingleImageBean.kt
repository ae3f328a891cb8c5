package com.fenvitia.BeanLife.data.bean.store

/**
 * 单列图片广告
 */

data class SingleImageBean (
    val imageUrl: String?,

    val title: String?,

    val linkUrl: String?,

    val scale: Float //图片比例
)
