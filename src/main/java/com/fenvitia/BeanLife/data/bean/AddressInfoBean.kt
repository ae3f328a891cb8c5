/*
 * Address record in which every field except the coordinates must be supplied at construction.
 * is_default and tag are Int here, while the list entry in AddressListBean stores them as String.
 */
package com.fenvitia.BeanLife.data.bean

class AddressInfoBean(
        var address_id: String,
        var user_id: String,
        var receiver_name: String,
        var receiver_mobile: String,
        var province_name: String,
        var province_id: String,
        var city_name: String,
        var city_id: String,
        var region_name: String,
        var region_id: String,
        var area_name: String,
        var area_id: String,
        var address_info: String,
        var is_default: Int,
        var tag:Int,
        var tag_name:String,
        var address_lng: Double? = 0.0,
        var address_lat: Double? = 0.0,
        var created_at: String,
        var updated_at: String
)
