/*
 * Mutable request carrying a store id and the sku_id_all string.
 */
package com.fenvitia.BeanLife.data.bean

class reqTransportFeeBean {
    var store_id: String = ""
    var sku_id_all: String = ""
}
