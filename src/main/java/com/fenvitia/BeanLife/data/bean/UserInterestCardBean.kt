/*
 * Holds one amount as text, defaulting to the string "0".
 */
package com.fenvitia.BeanLife.data.bean

data class UserInterestCardBean(
    var available_amount: String = "0"
)
