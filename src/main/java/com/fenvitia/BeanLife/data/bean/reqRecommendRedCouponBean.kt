/*
 * Mutable request carrying only a store id, set after construction.
 */
package com.fenvitia.BeanLife.data.bean

class reqRecommendRedCouponBean {
    var store_id: String = ""
}
