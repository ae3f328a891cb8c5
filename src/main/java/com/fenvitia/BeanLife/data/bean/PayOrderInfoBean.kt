package com.fenvitia.BeanLife.data.bean

/**
 * Money and status fields are strings here, while is_comment and comment_star are integers
 * defaulting to 0, meaning not yet commented.
 */
class PayOrderInfoBean(val id :String,
                       val store_id :String,
                       val store_name:String,
                        val pay_money :String,
                       val credit_amount :String,
                       val pay_time :String,
                       val pay_type :String,
                       val order_sn :String,
                       val order_type :String,
                       val desc :String,
                       val status :String,
                       val status_name :String,
                       val store_logo :String,
                       val is_comment :Int=0,
                       val comment_star :Int=0,
                       val user_real_pay :String)
/*字段名	字段说明
id	    记录ID
pay_money	付款金额
credit_amount	抵扣额度
pay_time	付款时间
pay_type	支付类型;1:现金消费 2:扫码转账 3:在线免单
order_sn	订单编号
desc	描述
status	状态 1:支持中 2:支付失败 3:支付成功
status_name	状态名
user_real_pay	用户实际付款
*/
