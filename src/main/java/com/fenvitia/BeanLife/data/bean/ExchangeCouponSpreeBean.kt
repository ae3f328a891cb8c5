/*
 * Holds nullable goods details plus a count and a message; the goods strings start empty and
 * images starts null.
 */
package com.fenvitia.BeanLife.data.bean

class ExchangeCouponSpreeBean {
    var goods_info: GoodsInfoBean? = null
    var count = 0
    var msg: String? = null

    class GoodsInfoBean {
        var name = ""
        var min_price = ""
        var images: List<String>? = null
        var store_name = ""
    }
}
