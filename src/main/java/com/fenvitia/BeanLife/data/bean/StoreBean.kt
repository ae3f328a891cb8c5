/*
 * Holds store fields as mutable nullable properties that stay null until assigned, so readers must
 * handle null.
 */
package com.fenvitia.BeanLife.data.bean

class StoreBean {
    var id: String? = null
    var name: String? = null
    var logo: String? = null
    var category_name: String? = null
    var avg_money: String? = null
    /**
     * A single desc/value pair.
     */
    var label: DataBean? = null
    var coupon: ArrayList<String>? = null
    var distance: String? = null

    class DataBean {
        var desc: String? = null
        var value: String? = null
    }
}
