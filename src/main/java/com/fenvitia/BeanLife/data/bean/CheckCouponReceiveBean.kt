/*
 * Holds three display flags plus an optional goods summary; goods_info and every GoodsInfoBean
 * field start null, so readers must null-check them.
 */
package com.fenvitia.BeanLife.data.bean

class CheckCouponReceiveBean() {
    var exchange_show = 0//大于0才显示兑换券的提示
    var is_show = 0//大于0才显示提示
    var promote_show = 0 //大于0就显示推广充值提示

    var goods_info: GoodsInfoBean?=null

    class GoodsInfoBean() {
        var images: List<String>? = null
        var min_price: String?=null
        var name: String? = null
        var store_name: String? = null
    }

}
