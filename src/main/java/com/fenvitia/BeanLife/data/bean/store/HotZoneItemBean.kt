package com.fenvitia.BeanLife.data.bean.store

/**
 * [linkUrl] 链接地址
 * [width] 区域宽度
 * [height] 区域高度，基于屏幕宽度百分比，范围 0 - 1
 * [x] x轴左边距离，基于屏幕宽度百分比，范围 0 - 1
 * [y] y轴上边距离，基于屏幕高度百分比，范围 0 - 1
 */
data class HotZoneItemBean(
    val linkUrl: String?,
    val width : Float,
    val height: Float,
    val x: Float,
    val y: Float
)
