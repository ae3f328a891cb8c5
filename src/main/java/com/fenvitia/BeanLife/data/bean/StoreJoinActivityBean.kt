package com.fenvitia.BeanLife.data.bean

/**
 * is_join is 1 for joined, 2 for not joined; any other value is neither.
 */
class StoreJoinActivityBean(val is_join:Int)
//是否参与活动 1参与 2 未参与
