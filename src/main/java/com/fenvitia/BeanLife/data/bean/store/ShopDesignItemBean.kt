package com.fenvitia.BeanLife.data.bean.store

/**
 * @param type 设计类型
 */
data class ShopDesignItemBean(
    val type: Int,
    val params: String
)
