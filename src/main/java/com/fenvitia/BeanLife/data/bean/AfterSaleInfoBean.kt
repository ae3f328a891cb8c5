/*
 * Holds one after-sale record as read-only values: AfterSaleInfoBean wraps a single DataBean,
 * which nests an AddressBean for the refund address.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class AfterSaleInfoBean(
    val info: DataBean
) {
    /**
     * Every String, list and address field is non-null with no default, so each must be given;
     * only the three Int fields fall back to 0 when left out.
     */
    class DataBean(
        val id: String,
        val store_id: String,
        val store_name: String,
        val join_goods_id: String,
        val sku_id: String,
        val goods_id: String,
        val order_sn: String,
        val order_id: String,
        val service_sn: String,
        val buy_id: String,
        val buy_name: String,
        val refund_type: Int = 0,
        val status: Int = 0,
        val refund_reason: String,
        val remark: String,
        val refuse_reason: String,
        val operator_id: String,
        val operator_name: String,
        val refund_cause: Int = 0,
        val img_content: ArrayList<String>,
        val contact_name: String,
        val contact_mobile: String,
        val check_time: String,
        val created_at: String,
        val updated_at: String,
        val refund_money: String,
        val refund_address: AddressBean
    )

    /**
     * Has its own contact name and mobile, kept apart from the contact fields on DataBean.
     */
    class AddressBean(
        val contact_name: String,
        val contact_mobile: String,
        val address_info: String
    )
}
