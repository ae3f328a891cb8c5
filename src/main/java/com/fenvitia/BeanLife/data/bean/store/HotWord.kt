/*
 * Has the same fields as Hint, except that name is non-null here.
 */
package com.fenvitia.BeanLife.data.bean.store

data class HotWord(
    var content: String,
    var icon: String,
    var id: Int,
    var name: String,
    var type: Int
)
