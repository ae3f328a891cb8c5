/*
 * Only isChoose is mutable and defaults to false, while type defaults to "1".
 */
package com.fenvitia.BeanLife.data.bean

class PlatformVipTypeBean (var isChoose:Boolean=false,val type:String="1",val price:String)
