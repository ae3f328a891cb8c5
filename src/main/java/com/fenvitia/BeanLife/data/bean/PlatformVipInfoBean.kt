/*
 * Both read-only flags default to 0, and the expiry string may be null.
 */
package com.fenvitia.BeanLife.data.bean

class PlatformVipInfoBean(val is_plat_user:Int=0,val  expired_at :String?,val  is_free :Int=0)
