/*
 * Pairs an id with a quantity; both parameters have defaults, so no-argument construction works.
 */
package com.fenvitia.BeanLife.data.bean

class reqFreightMoneyBean(var id: String = "", var num: Int = 0)
