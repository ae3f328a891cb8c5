package com.fenvitia.BeanLife.data.bean

/**
 * Status codes on each tracking entry are kept as strings, so compare against "201" or "501",
 * never against integers.
 */
class OrderTransportBean(val order_info: OPrderInfoBean,val info:ArrayList<TransportBean>){
    class OPrderInfoBean(val order_sn:String,val shipment_name:String,val shipment_number:String)
    class TransportBean(val time:String,val context:String,val ftime:String,val areaCode:String,val areaName:String,val status:String)//物流跟踪状态 0：无轨迹 1：已揽收 2：在途中 201：到达派件城市 3：签收 4：问题件 5：疑难件 6：退件签收 501：派件中
}
