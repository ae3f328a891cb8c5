/*
 * Wraps one non-null FreightInfoItemBean under the freight_info property.
 */
package com.fenvitia.BeanLife.data.bean

data class FreightInfoBean(val freight_info: FreightInfoItemBean)
