/*
 * Holds one page of store search results, with current_page and last_page marking the page
 * position.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * 搜索结果列表
 */
class SearchListBean(
    val data: ArrayList<StoreBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * avg_money and label default to null when absent.
     */
    class StoreBean(
        val id: String,
        val name: String,
        val logo: String,
        val avg_money: String? = null,
        val label: LabelBean? = null,
        val coupon: ArrayList<String>,
        val distance: String
    )

    class LabelBean(val desc: String, val value: String)
}
