package com.fenvitia.BeanLife.data.bean.store

import java.util.ArrayList

/**
 * [magicType] 排列方式
 * [scale] 第一列宽度占比
 * [distance] 每一个ITEM的间距
 */
data class MagicCubeBean(
    val magicType: Int,
    val distance: Float,
    val scale: Float,
    val magicCubes :ArrayList<MagicCubeItemBean>)
