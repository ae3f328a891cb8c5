/*
 * Wraps a non-null list of shop design items in one field.
 */
package com.fenvitia.BeanLife.data.bean.store

data class ShopDesignBean(
    val data: ArrayList<ShopDesignItemBean>
)
