/*
 * Holds one store card entry for a card list: the store's name and logo, the card's level name,
 * its background styling and its available fee.
 */
package com.fenvitia.BeanLife.data.bean

data class StoreCardListItemBean(val id: String,
                                 val background_type: Int,
                                 val background_info:String,
                                 val level_name:String,
                                 val name:String,
                                 val logo:String,
                                 val available_fee:String)
