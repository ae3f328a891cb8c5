/*
 * Holds balance log records one level down, under beanList, whose ListBean adds current_page and
 * last_page.
 */
package com.fenvitia.BeanLife.data.bean

class BalanceListBean (
         val beanList: ListBean
){

    class ListBean (
        val data: ArrayList<DataBean>,
        val current_page: Int,
        val last_page: Int
    )

    /**
     * One balance entry: money stays a String, and is_plus and order_type are Int codes.
     */
    class DataBean(
        val id: String,
        val user_id: String,
        val name: String,
        val money: String,
        val is_plus: Int,
        val order_sn: String,
        val log_sn: String,
        val order_type: Int,
        val created_at: String,
        val updated_at: String,
        val CnsmrSeqNo: String
    )
}
