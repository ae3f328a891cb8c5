/*
 * Holds one page of collected stores, with current_page and last_page marking its position among
 * all pages.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class CollectStoreListBean (

    val data: ArrayList<DataBean>,

    val current_page: Int,

    val last_page: Int
) {

    /**
     * isChoose is mutable and starts false; store is nullable and defaults to null, so readers
     * must check it.
     */
    class DataBean(

        var isChoose: Boolean = false,
        val id: String,
        val store_id: String,
        val user_id: String,
        val is_delete: Int,
        val created_at: String,
        val updated_at: String,
        val store: StoreBean? = null
    )

    class StoreBean(
        val id: String,
        val name: String,
        val logo: String,
        val star: Float
    )
}
