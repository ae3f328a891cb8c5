/*
 * Integer codes that tag what an event-bus message carries, kept together in one singleton object.
 */
package com.fenvitia.BeanLife.base.event.eventbus

/**
 * 用来标记eventBus携带信息
 */
object EventCode {
    /**
     * 获取提现银行卡
     */
    val EVENT_GET_WIDTHDRAW_BANK = 1000
    /**
     * 切换到My
     */
    val EVENT_CHANGE_MY_FRAGMENT = 1001

    val EVENT_COUPON_MANAGER = 1002
    /**
     * 优惠券管理：删除
     */
    val EVENT_COUPON_MANAGER_DEL = 1003

    /**
     * 同步优惠券数量
     */
    val EVENT_REFRESH_COUPON_COUNT = 1004

    /**
     * 优惠券被使用和过期，刷新优惠券列表
     */
    val EVENT_REFRESH_COUPON_STATUS = 1005

    /**
     * Declared ahead of 1006, yet every value from 1000 to 1014 appears exactly once, so a new
     * code must take an unused number to stay distinct.
     */
    val EVENT_REFRESH_VOUCHER_STATUS = 1007

    val EVENT_REFRESH = 1006
    /**
     * 切换到福利模块
     */
    val EVENT_CHANGE_WELFARE_FRAGMENT = 1008
    /**
     * 关闭所有弹框
     */
    val EVENT_DIMISS_POP = 1009

    /**
     * 开通会员成功 支付成功
     */
    val EVENT_VIP_CARD_SUCCESS = 1010

    /**
     * 选择积分商城优惠券
     */
    val EVENT_CHOOSE_STORE_COUPON = 1011

    /**
     * 积分商城优惠券数量
     */
    val EVENT_STORE_COUPON_NUM= 1012

    /**
     * 删除收货地址
     */
    val EVENT_DELETE_ADDRESS= 1013

    /**
     * 修改或者新建收货地址
     */
    val EVENT_UPDATE_ADDRESS= 1014
}
