/*
 * Lists freight entries per store, with each StoreBean pointing at one FreightBean.
 */
package com.fenvitia.BeanLife.data.bean

class CheckoutTransportFeeListBean(
    val freight_info: ArrayList<StoreBean>
) {
    class StoreBean(
        val store_id: String,
        val freight_money: FreightBean
    )

    /**
     * freight_price is the only nullable field here, so display code must handle its absence.
     */
    class FreightBean(
        val id: Int = 0,
        val store_id: String,
        val goods_id: String,
        val spu: String,
        val freight_type: Int,//根据运费表判断或运送费用
        val freight_price: String?,
        val created_at: String,
        val updated_at: String
    )
}
