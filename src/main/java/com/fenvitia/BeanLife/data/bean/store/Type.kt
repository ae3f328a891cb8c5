package com.fenvitia.BeanLife.data.bean.store

/**
 * Kinds of store layout blocks; TitleLayout pairs with the fields of StoreTitleBean.
 */
enum class Type {
    SINGLE_IMAGE,//单张图片
    MAGIC_CUBE,//魔方
    MULTI_IMAGES,//多图
    HOT_ZONE,//热区
    VIDEO_PLAY,//视频
    TitleLayout,//标题
}
