package com.fenvitia.BeanLife.data.bean.store

// 魔方样式排列方式
enum class MagicType {
    /**
     * Reordering these entries changes each entry's ordinal value.
     */
    ONE_TO_TWO, //1-2排列
    ONE_TO_THREE, //1-3排列
    ONE_TO_FOUR, //1-4排列
    TWO_TO_TWO, //2-2排列
    ONE_TWO, //2个1:1排列
    TWO_ONE, //2个2:1排列
    ONE_THREE //2个1:3排列
}
