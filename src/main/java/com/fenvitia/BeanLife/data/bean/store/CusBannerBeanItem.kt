/*
 * Describes one custom banner entry: its title, logo, url, sort, status, and its start and end
 * times held as integers.
 */
package com.fenvitia.BeanLife.data.bean.store

data class CusBannerBeanItem(
    var created_at: Int,
    var end_time: Int,
    var id: Int,
    var is_recommend: Int,
    var logo: String,
    var sort: Int,
    var source: Int,
    var start_time: Int,
    var status: Int,
    var title: String,
    var type: Int,
    var updated_at: Int,
    var url: String
)
