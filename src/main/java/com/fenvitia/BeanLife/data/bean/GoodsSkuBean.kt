/*
 * Pairs a goods item's sale attributes, each a type with its values, with its SKU list. sku_data
 * and each SKU price can be reassigned.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

/**
 * description 商品sku信息bean
 */
class GoodsSkuBean(val sale_attribute: ArrayList<attributeBean>, var sku_data: ArrayList<skuDataBean>, val is_format: Int) {


    class attributeBean(val type: String, val value: ArrayList<String>)

    class skuDataBean(
        val name: String,
        val sku_id: String,
        val stock: Int = 0,
        var price: String,
        val default_image: String
    )
}
