package com.fenvitia.BeanLife.data.bean

/**
 * Paging stops when current_page reaches last_page; status here is an integer, unlike
 * PayOrderInfoBean.
 */
class PayOrderListBean(val data:ArrayList<DataBean>,
                       val current_page:Int,
                       val last_page:Int) {
    class DataBean(val id :String,//消费ID
                   val status :Int,//1:支持中 2:支付失败 3:支付成功
                   val store_name :String,//店铺名称
                   val pay_money:String,//消费金额
                    val created_at :String,//付款时间
                   val credit_amount :String,//抵扣积分金额
                   val pay_type :String,//交易类型;1:现金消费 2:扫码转账 3:在线免单，默认2；
                   val desc :String,//描述
                   val status_name :String)//状态名
//    id	消费ID
//    status	1:支持中 2:支付失败 3:支付成功
//    store_name	店铺名称
//    pay_money	消费金额
//    created_at	付款时间
//    credit_amount	抵扣积分金额
//    pay_type	交易类型;1:现金消费 2:扫码转账 3:在线免单，默认2；
//    desc	描述
//    status_name	状态名
}
