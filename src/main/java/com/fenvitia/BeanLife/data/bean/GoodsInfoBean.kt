/*
 * Holds the detail data for one goods item as nested read-only classes. The outer class wraps a
 * single GoodsInfo, which embeds a list of attribute pairs, one comment entry and a small store
 * summary. None of the classes has methods; every property is a constructor val.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class GoodsInfoBean (val goodsInfo: GoodsInfo){
    /**
     * Prices, weight and ids are typed String, while counts and status flags are Int. price is the
     * only nullable property in the file, so readers of it must handle null.
     */
    class GoodsInfo(val id:String,val store_id:String,val goods_id:String,val spu:String,val name:String,val category_id:String,val freight_price:String,val delivery_template_id:Int,
                    val images:ArrayList<String>,val content_desc:String,val image_desc:ArrayList<String>,val shelf_status:Int,val status:Int,val add_status:Int,val is_star:Int,
                    val price:String?,val min_price:String,val max_price:String,val min_plat_member_price:String,val comment_num:Int,val created_at:String,
                    val updated_at:String,val sell_status:Int,val stock:Int,val sell_num:Int,val share_num:Int,val keep_num:Int, val shop_cart_count:Int,
                    val rebate_money:String,val is_optimal:Int,val attribute_type:ArrayList<AttributeBean>,val goods_comment:CommentBean,val store_info:StorInfoBean,
                    val service_tag:String,val is_delete:Int,val start_sell_time:String,val goods_type:Int,val desc:String,val video_desc:String,
                    val sell_type:Int,val pre_start_time:String,val pre_end_time:String,val pre_config:String,val pre_stock:String,
                    val underline_price:String,val weight:String,val brand_id:String,val unit_id:String,val is_format:String,val standards:String,val distribute_goods_id:String,val distribute_status:String,val shop_spu:String) {

    }
    /**
     * Store summary embedded in GoodsInfo as store_info; star is a Float, unlike the String fields
     * beside it.
     */
    class StorInfoBean(val name:String,val logo:String,val star:Float){

    }
    /**
     * Each entry pairs a type label with its value, and GoodsInfo keeps them in attribute_type in
     * the order given.
     */
    class AttributeBean(val type:String,val value:String){

    }
    /**
     * Has the same fields as GoodsCommentListBean.DataBean, but user_name and user_avatar have no
     * defaults here and must always be supplied.
     */
    class CommentBean(val id:String,val goods_id:String,val order_id:String,val order_sn:String,val user_id:String,
                   val sku_id:String,val parent_id:String,val content:String,val img_content:ArrayList<String>,
                   val standard_desc:String,val is_review:String,val status:Int,val created_at:String,
                   val updated_at:String,val user_name:String,val user_avatar:String){

    }
}
