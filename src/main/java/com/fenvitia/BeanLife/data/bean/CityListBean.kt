/*
 * Holds one group of cities under a shared first_letter; each DataBean carries an area's id, name,
 * city code and coordinates.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class CityListBean (

    val data: ArrayList<DataBean>,

    val first_letter: String
) {

    /**
     * Only area_lng and area_lat are mutable, and both default to 0.0 when omitted.
     */
    class DataBean(

        val area_id: String,
        val area_name: String,
        val area_citycode: String,
        var area_lng: Double = 0.toDouble(),
        var area_lat: Double = 0.toDouble(),
        val area_first_letter: String
    )
}
