/*
 * Holds two integers, an id and a type, as a data record.
 */
package com.fenvitia.BeanLife.data.bean.store

data class SearchInStoreBean(
    var id: Int,
    var type: Int
)
