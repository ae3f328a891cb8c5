/*
 * Groups card info, a point value and an interest list; every field is required and read-only.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

data class UserMemberCardInfoBean(
    val card_info: UserCardInfoBean,
    val point: String,
    val received_interest_count: String,
    val interest_list: ArrayList<InterestBean>
)
