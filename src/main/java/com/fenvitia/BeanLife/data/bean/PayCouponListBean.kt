package com.fenvitia.BeanLife.data.bean

class PayCouponListBean(val coupon_list:ArrayList<CouponBean>){
    /**
     * Amounts are whole integers defaulting to 0, so a missing money or pay_money reads as no
     * discount rather than null.
     */
    class CouponBean(val id :String,//优惠券id
                     val store_id :String,//商铺id
                     val name:String,//	优惠券名称
                     val type:Int,//	1:现金券 2:抵用券 3:积分券
//                         0:正常 1:其他类型 999:不可用
                     val money :Int=0,//优惠金额 大于该金额减免
                     val pay_money:Int=0,//面额
                     val store_name :String,//店铺名称
                     val use_start_time :String,//使用开始时间（YYYY-MM-DD）
                     val use_end_time :String)//使用结束时间（YYYY-MM-DD）
}
