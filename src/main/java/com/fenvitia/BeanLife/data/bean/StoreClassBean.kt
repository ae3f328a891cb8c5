/*
 * Holds a store's category navigation list, where each entry carries an id, a display name, a
 * logo, a sort value, a category id and timestamps.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class StoreClassBean(
        val list:ArrayList<ListBean>
) {
    class ListBean(
            val id:Int,
            val navigate_name:String,
            val logo:String,
            val sort:String,
            val category_id:String,
            val created_at:String,
            val updated_at:String
    )
}
