/*
 * Models one page of collected goods, with current_page and last_page for paging.
 */
package com.fenvitia.BeanLife.data.bean

class SpuCollectGoodsListBean(
    val data: ArrayList<DataBean>,
    val current_page: Int,
    val last_page: Int
) {
    /**
     * isChoose is mutable and starts false, while shelf_status and goods_type fall back to 0 and
     * -1.
     */
    class DataBean(
        var isChoose: Boolean = false,
        val id: String,
        val goods_id: String,
        val name: String,
        val min_price: String,
        val max_price: String,
        val images: ArrayList<String>,
        val shelf_status: Int = 0,
        val goods_type: Int = -1,
    )
}
