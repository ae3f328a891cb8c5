/*
 * Holds an is_default flag beside one nested address record; the outer flag and the address's own
 * is_default are separate values that nothing here keeps in step.
 */
package com.fenvitia.BeanLife.data.bean

class DefaultAddressInfoBean(
    val is_default: Int = 0,
    val address: AddressBean
) {
    /**
     * Ids, coordinates and timestamps are strings that default to "0"; the names, mobile number
     * and address_info have no default and must be passed in.
     */
    class AddressBean(
        val address_id: String,
        val user_id: String,
        val receiver_name: String,
        val receiver_mobile: String,
        val province_id: String = "0",
        val city_id: String = "0",
        val region_id: String = "0",
        val area_id: String = "0",
        val province_name: String,
        val city_name: String,
        val region_name: String,
        val area_name: String,
        val address_info: String,
        val is_default: Int = 0,
        val tag: Int = 0,
        val tag_name: String = "",
        val address_lng: String = "0",
        val address_lat: String = "0",
        val created_at: String = "0",
        val updated_at: String = "0"
    ) {
    }
}
