package com.fenvitia.BeanLife.data.bean

/**
 * 商城三级分类页面数据
 */

data class StoreThirdCategoryItemBean(val id: String,val image:String, val level: Int, val name: String, val pid: String, val sort: Int)
