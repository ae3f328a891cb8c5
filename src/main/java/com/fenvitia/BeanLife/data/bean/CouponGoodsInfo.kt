/*
 * Holds one page of a paged list of coupon goods: the page's CouponGoodsItemInfo entries together
 * with page numbers, item range, page size, total count and page URLs.
 */
package com.fenvitia.BeanLife.data.bean

data class CouponGoodsInfo (
    val current_page: Int,
    val data: ArrayList<CouponGoodsItemInfo>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: Any,
    val path: String,
    val per_page: Int,
    val prev_page_url: Any,
    val to: Int,
    val total: Int
)
