/*
 * Models a paged record list in three nested levels: the page with its position fields, groups
 * that each carry income and expense totals, and the single records in each group. Every field is
 * a mutable var that defaults to zero or null, so an unset value reads as 0 or null.
 */
package com.fenvitia.BeanLife.data.bean

class PayRecordBean {
    /**
     * Null until assigned, so read it only after a null check.
     */
    var beanList: BeanListBean? = null

    class BeanListBean {
        var current_page = 0
        var first_page_url: String? = null
        var from = 0
        var last_page = 0
        var last_page_url: String? = null
        var next_page_url: String? = null
        var path: String? = null
        var per_page = 0
        /**
         * Typed Any? unlike the other page URLs, so it accepts any value.
         */
        var prev_page_url: Any? = null
        var to = 0
        var total = 0
        /**
         * Each group holds its own list of records, and that list may be null.
         */
        var data: List<DataBean>? = null

        class DataBean {
            var time: Long = 0
            var time_abridge: String? = null
            var income_money: String? = null
            var expend_money: String? = null
            var list: List<ListBean>? = null

            class ListBean {
                var id = 0
                var name: String? = null
                var money: String? = null
                var time: Long = 0
                var freeze_status = 0
                var created_at: Long = 0
                var updated_at: Long = 0
                var is_plus = 0
                var user_id = 0
                var order_sn: String? = null
                var order_type = 0
                var account_name: String? = null
                var actual_money: String? = null
                var handel_at = 0
                var CnsmrSeqNo: String? = null
                var time_abridge: String? = null
                var pay_status = 0
                var income_money: String? = null
                var expend_money: String? = null
                var log_sn: String? = null
                var fee_money: String? = null
                var account: String? = null
            }
        }
    }
}
