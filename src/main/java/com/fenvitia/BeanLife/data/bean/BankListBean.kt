/*
 * One bank card entry, held as mutable non-null properties set through the constructor.
 */
package com.fenvitia.BeanLife.data.bean

class BankListBean (
    var id:Int,
    var card_number:String,
    var bank_name:String,
    var card_type_name:String,
    var bank_type:Int
)
