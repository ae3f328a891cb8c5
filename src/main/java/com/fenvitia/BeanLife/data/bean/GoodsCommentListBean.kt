/*
 * Holds one page of goods comments as plain constructor properties with no logic: the outer class
 * wraps a list object, which carries the comment entries together with the current and last page
 * numbers.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class GoodsCommentListBean(val goods_comment:CommentListBean) {
    class CommentListBean(val data:ArrayList<DataBean>,val current_page:Int,val last_page:Int){

    }
    /**
     * user_name and user_avatar fall back to empty strings when the constructor is called without
     * them; every other field must be passed.
     */
    class DataBean(val id:String,val goods_id:String,val order_id:String,val order_sn:String,val user_id:String,
                   val sku_id:String,val parent_id:String,val content:String,val img_content:ArrayList<String>,
                   val standard_desc:String,val is_review:String,val status:Int,val created_at:String,
                   val updated_at:String,val user_name:String="",val user_avatar:String=""){

    }
}
