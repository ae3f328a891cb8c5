/*
 * Holds one page of a paged list of WelfareCouponBean items, with page numbers, item range, total
 * and page URLs; per_page is a String while the other counts are Int.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

data class WelfareTypeBean(
    var current_page: Int,
    var data: ArrayList<WelfareCouponBean>,
    var first_page_url: String,
    var from: Int,
    var last_page: Int,
    var last_page_url: String,
    var next_page_url: Any,
    var path: String,
    var per_page: String,
    var prev_page_url: Any,
    var to: Int,
    var total: Int
)
