/*
 * Wraps a mutable list of InterestsBean entries in one holder.
 */
package com.fenvitia.BeanLife.data.bean

data class InterestsListBean (
    var list:ArrayList<InterestsBean>
)
