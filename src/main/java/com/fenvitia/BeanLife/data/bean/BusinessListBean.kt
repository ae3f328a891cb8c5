/*
 * Represents one page of business records along with overall income and expense totals. The page
 * rows are DataBean entries, and all values are read-only after construction.
 */
package com.fenvitia.BeanLife.data.bean

class BusinessListBean(
    private val data:ArrayList<DataBean>,
    private val current_page:Int,
    private val last_page:Int,
    private val total_income:String,
    private val total_expend:String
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
    fun getTotal_income():String{
        return total_income
    }
    fun getTotal_expend():String{
        return total_expend
    }
    class DataBean(
        private val id:String,
        private val amount:String,//金额
        private val is_plus:Int=0,//1:增加  2:减少
        private val created_at:String,//创建时间
        private val store_name:String//门店名称
    ){
        fun getId():String{
            return id
        }
        fun getAmount():String{
            return amount
        }
        /**
         * Named without the get prefix, it returns the stored Int code unchanged.
         */
        fun is_plus():Int{
            return is_plus
        }
        fun getCreated_at():String{
            return created_at
        }
        fun getStore_name():String{
            return store_name
        }
    }
}
