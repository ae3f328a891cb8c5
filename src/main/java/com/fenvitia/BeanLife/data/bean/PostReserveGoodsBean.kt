/*
 * Mutable record of one goods entry whose fields, price and num included, are all Strings
 * defaulting to empty.
 */
package com.fenvitia.BeanLife.data.bean

class PostReserveGoodsBean {

    var goods_id: String = ""
    var sku_id: String = ""
    var price: String = ""
    var num: String = ""
    var name: String = ""
    var default_image: String = ""
    var standard_desc: String = ""
    var sku: String = ""
    var spu: String = ""
    var shop_spu: String = ""
    var shop_sku: String = ""


}
