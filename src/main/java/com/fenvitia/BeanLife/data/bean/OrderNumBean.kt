/*
 * Holds four order counters under user_goods, each defaulting to zero.
 */
package com.fenvitia.BeanLife.data.bean

class OrderNumBean(
        val user_goods: NumBean
) {
    class NumBean(
            val wait_pay: Int = 0,
            val wait_receive: Int = 0,
            val wait_assess: Int = 0,
            val after_sale: Int = 0
    )
}
