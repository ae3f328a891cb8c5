/*
 * Pairs an Int position with a StoreMemberCardInfoBean; both are required and read-only.
 */
package com.fenvitia.BeanLife.data.bean

data class VipCardInfoEvent(
    val position: Int,
    val bean: StoreMemberCardInfoBean
)
