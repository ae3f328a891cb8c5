/*
 * Stores a location's coordinates and place names as a Realm-persisted object with nullable open
 * properties.
 */
package com.fenvitia.BeanLife.data.bean

import io.realm.RealmObject

/**
 * @ClassName: com.fenvitia.BeanLife.data.bean.LocationBean
 */
open class LocationBean : RealmObject() {

    open var lat: Double? = null
    open var lng: Double? = null
    open var location: String? = null
    open var city: String? = null
    open var cityCode: String? = null
    open var district: String? = null

    /**
     * Replaces the null defaults, so a new instance starts at 0.0 coordinates and empty strings.
     */
    init {
        lat = 0.0
        lng = 0.0
        location = ""
        city = ""
        cityCode = ""
        district = ""
    }
}
