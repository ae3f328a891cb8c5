/*
 * Holds one page of goods entries; current_page and last_page mark its place among the pages.
 */
package com.fenvitia.BeanLife.data.bean.spu

class SpuGoodsListBean(val  data: ArrayList<DataBean>, val current_page: Int, val last_page: Int) {
    class DataBean(val id: String, val store_id: String, val name: String, val min_price: String, val images: ArrayList<String>, val sell_num: Int, val share_num: Int, val is_optimal: Int, val rebate_money: String)

}
