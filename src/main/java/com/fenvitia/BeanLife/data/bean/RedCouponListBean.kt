/*
 * Carries one page of coupon rows together with the current and last page numbers, which a caller
 * can compare to tell whether more pages remain.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class RedCouponListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * Only show_status is a var, so it alone can change after a row is built.
     */
    class DataBean(
        val id: String,
        val money: Int,
        val pay_money: Int,
        val grant_num: Int,
        val limited_num: Int,
        val store_id: String,
        val end_time: String,
        val store_name: String,
        val logo: String,
        var show_status: Int
    )
}
