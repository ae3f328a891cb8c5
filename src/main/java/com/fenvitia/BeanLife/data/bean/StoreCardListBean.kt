/*
 * Wraps one page of store card items with current_page and last_page.
 */
package com.fenvitia.BeanLife.data.bean

data class StoreCardListBean(
    val data: ArrayList<StoreCardListItemBean>,
    val current_page: Int,
    val last_page: Int
)
