/*
 * Holds content, icon, id and type; only name may be null.
 */
package com.fenvitia.BeanLife.data.bean.store

data class Hint(
    var content: String,
    var icon: String,
    var id: Int,
    var name: String?,
    var type: Int
)
