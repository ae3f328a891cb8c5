package com.fenvitia.BeanLife.data.bean.store

import java.util.ArrayList

/**
 * [height] 单图高度，基于屏幕宽度百分比，范围 0 - 1
 * 多图区块
 */
data class MultiImageBean(
    val height: Float,
    val images :ArrayList<MultiImageItemBean>)
