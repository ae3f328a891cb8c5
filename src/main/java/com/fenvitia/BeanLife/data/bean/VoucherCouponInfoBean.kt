/*
 * Groups a store's coupon items under one Serializable list entry whose item type picks its
 * adapter layout.
 */
package com.fenvitia.BeanLife.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.ArrayList

class VoucherCouponInfoBean : MultiItemEntity,
    Serializable {
    var store_id = "0" // 门店id
    var store_logo = "" // 店铺形象
    var store_name = "" // 店铺名称
    var type = 0 // 1=>"款项券",2=>"商品券",3=>"门店券",5=>"酒店券"6=>"OTA",7=>"教育",4=>"联盟商家券",
    var coupon: ArrayList<VoucherCouponInfoItemBean> =
        ArrayList()

    /**
     * Types above 7 become 0, e.g. 9 gives 0 while 5 stays 5; zero and negatives pass unchanged.
     */
    override fun getItemType(): Int =
        if (type > 7) 0 else type
}
