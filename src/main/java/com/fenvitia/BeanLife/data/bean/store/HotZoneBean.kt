/*
 * Holds a scale, a nullable image URL and a list of hot zones.
 */
package com.fenvitia.BeanLife.data.bean.store

data class HotZoneBean(val scale: Float, val imageUrl: String?, val hotZones: ArrayList<HotZoneItemBean> )
