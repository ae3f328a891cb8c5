package com.fenvitia.BeanLife.data.bean

/**
 * 商城一级分类页面数据
 */

data class StoreTopCategoryItemBean(val id: String,val name: String, var localChecked:Boolean)
