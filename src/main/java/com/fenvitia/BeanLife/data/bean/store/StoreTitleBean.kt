package com.fenvitia.BeanLife.data.bean.store

/**
 * 标题
 */
data class StoreTitleBean(
    var desc: String,
    var descSize: String,
    var descColor: String,
    var title: String,
    var titleSize: String,
    var titleColor: String,
    var bgColor: String,
    var isCenter: Boolean,//是否居中显示
    var isTitleBold: Boolean,//是否加粗
    var isDescBold: Boolean,//是否加粗
    var isUnderLine: Boolean,//下划线
)
