/*
 * Holds one page of store goods with its paging data: page numbers, item range, total count and
 * links to other pages.
 */
package com.fenvitia.BeanLife.data.bean.store

data class StoreGoodsListBean(
    var current_page: Int,
    var data: ArrayList<StoreGoodsBean>,
    var first_page_url: String,
    var from: Int,
    var last_page: Int,
    var last_page_url: String,
    var next_page_url: String,
    var path: String,
    var per_page: String,
    var prev_page_url: Any,
    var to: Int,
    var total: Int
)
