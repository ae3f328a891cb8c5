/*
 * One page of ReceivedPrivilegesItemBean entries, with its current and last page numbers.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

data class ReceivedPrivilegesBean(
    val data: ArrayList<ReceivedPrivilegesItemBean>,
    val current_page: Int,
    val last_page: Int
)
