/*
 * Mutable holder whose text fields start null and whose bank_type starts at 0.
 */
package com.fenvitia.BeanLife.data.bean

class BankCardBean {
    var bank_super_code: String? = null
    var bank_name: String? = null
    var bank_type: Int = 0
    var card_type: String? = null
}
