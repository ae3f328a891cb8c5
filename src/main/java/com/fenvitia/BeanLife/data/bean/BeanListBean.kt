/*
 * Models one page of bean records: BeanListBean wraps a ListBean, which carries that page's
 * DataBean rows plus current_page and last_page. Callers reach the rows through beanList and then
 * getData(), and every value is fixed at construction.
 */
package com.fenvitia.BeanLife.data.bean

class BeanListBean(val beanList:ListBean){
    /**
     * current_page and last_page are Ints stored as given, with no check that current_page is at
     * most last_page.
     */
    class ListBean(
        private val data:ArrayList<DataBean>,
        private val current_page:Int,
        private val last_page:Int
    ){
        fun getData():ArrayList<DataBean>{
            return data
        }
        fun getCurrent_page():Int{
            return current_page
        }
        fun getLast_page():Int{
            return last_page
        }
    }
    /**
     * One record: money and income_receipt are Strings, while status and is_plus are Int codes
     * returned without conversion.
     */
    class DataBean(
        private val id:String,
        private val user_id:String,
        private val title:String,//标题
        private val order_sn:String,//订单号
        private val money:String,//金额
        private val status:Int,//状态
        private val is_plus:Int,//操作类型 1：增加 2：减少
        private val store_id:String,//门店id
        private val complete_at:String,//完成时间
        private val income_receipt:String,//收款金额
        private val created_at:String,
        private val updated_at:String
    ){
        fun getId():String{
            return id
        }
        fun getUser_id():String{
            return user_id
        }
        fun getTitle():String{
            return title
        }
        fun getOrder_sn():String{
            return order_sn
        }
        fun getMoney():String{
            return money
        }
        fun getStatus():Int{
            return status
        }
        /**
         * Unlike the other accessors, this one has no get prefix and returns the raw code, so
         * callers must branch on 1 or 2 themselves.
         */
        fun is_plus():Int{
            return is_plus
        }
        fun getStore_id():String{
            return store_id
        }
        fun getComplete_at():String{
            return complete_at
        }
        fun getIncome_receipt():String{
            return income_receipt
        }
        fun getCreated_at():String{
            return created_at
        }
        fun getUpdated_at():String{
            return updated_at
        }
    }
}
