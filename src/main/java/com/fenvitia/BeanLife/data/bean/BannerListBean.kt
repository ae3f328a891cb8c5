/*
 * Holds a list of banner entries as immutable records. Each entry's fields are set once through
 * the constructor and read back only through getter methods.
 */
package com.fenvitia.BeanLife.data.bean

/**
 * adv_list is the only public property. It is exposed directly rather than through a getter, and
 * its elements are BannerBean records.
 */
class BannerListBean(val adv_list:ArrayList<BannerBean>){

    /**
     * Every field is kept as a String, including start_time, end_time and status, so callers do
     * any parsing or comparison themselves.
     */
    class BannerBean(private val id:String,
                    private val type:String,
                    private val title:String,
                    private val logo:String,
                     private val url:String,
                     private val start_time:String,
                     private val end_time:String,
                     private val status:String,
                     private val created_at:String,
                     private val updated_at:String){
        fun getId():String{
            return id
        }
        fun getType():String{
            return type
        }
        fun getTitle():String{
            return title
        }
        fun getLogo():String{
            return logo
        }
        fun getUrl():String{
            return url
        }
        fun getStart_time():String{
            return start_time
        }
        fun getEnd_time():String{
            return end_time
        }
        fun getStatus():String{
            return status
        }
        fun getCreated_at():String{
            return created_at
        }
        fun getUpdated_at():String{
            return updated_at
        }
    }
}
