package com.fenvitia.BeanLife.data.bean.store

/**
 * [imageUrl] 单个图片地址
 * [linkUrl] 单个地址链接
 * [weight] 宽度占比
 *
 * 魔方区块
 */
data class MagicCubeItemBean(
    val imageUrl: String?,
    val linkUrl: String?,
    val weight : Float
)
