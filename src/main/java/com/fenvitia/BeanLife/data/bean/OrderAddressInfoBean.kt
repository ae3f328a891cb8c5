/*
 * Holds one order's delivery address, wrapped under address_info, as plain values with no behavior
 * or validation.
 */
package com.fenvitia.BeanLife.data.bean

class OrderAddressInfoBean(
        val address_info: AddressBean
) {
    /**
     * Every field, including ids and timestamps, is a non-null String, and province, city, region
     * and area each come as an id and name pair.
     */
    class AddressBean(
            //id
            val id: String,
            val order_id: String,
            val order_sn: String,
            val address_id: String,
            val receiver_name: String,
            val receiver_mobile: String,
            val province_id: String,
            val city_id: String,
            val region_id: String,
            val area_id: String,
            val province_name: String,
            val city_name: String,
            val region_name: String,
            val area_name: String,
            val address_info: String,
            val created_at: String,
            val updated_at: String
    )
}
