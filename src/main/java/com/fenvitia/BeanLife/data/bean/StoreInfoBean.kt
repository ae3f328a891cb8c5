/*
 * Holds a store's id, name and logo.
 */
package com.fenvitia.BeanLife.data.bean

class StoreInfoBean(
        val id:String,
        val name:String,
        val logo:String
)
