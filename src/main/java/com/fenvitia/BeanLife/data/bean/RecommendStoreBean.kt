/*
 * Wraps a single store record in an immutable holder: the outer class carries only the nested
 * StoreInfoBean, and each field of that record is a read-only val set once through the
 * constructor. Amounts, rates, coordinates and times are all typed as String, while status and
 * flag fields are Int, so callers must parse the text before doing arithmetic or comparing values.
 */
package com.fenvitia.BeanLife.data.bean

class RecommendStoreBean(val store_info: StoreInfoBean) {
    /**
     * No parameter has a default value, so every field must be supplied whenever a record is
     * built.
     */
    class StoreInfoBean(
        val id: String,
        val name: String,
        val store_sn: String,
        val type: Int,
        val business_category: Int,
        val category: Int,
        val logo: String,
        val desc: String,
        val content_status: Int,
        val content: String,
        val verify_status: Int,
        val status: Int,
        val service_rate: String,
        val province_id: String,
        val city_id: String,
        val area_id: String,
        val region_id: String,
        val province_name: String,
        val city_name: String,
        val region_name: String,
        val area_name: String,
        val address_info: String,
        val freeze_payment: String,
        val available_payment: String,
        val withdraw_payment: String,
        val arrears_payment: String,
        val bail_payment: String,
        val bail_threshold: String,
        val is_pay_bail: Int,
        val is_top: Int,
        val created_at: String,
        val updated_at: String,
        val lng: String,
        val lat: String,
        val verify_apply_time: String,
        val verify_pass_time: String,
        val admin_id: String,
        val star: String,
        val contact_name: String,
        val contact_mobile: String,
        val avg_money: String,
        val desc_img: String
    )
}
