package com.fenvitia.BeanLife.data.bean

//解析城市接口
class AreaBean (
        val area_id:String,
        val area_name:String,
        val area_citycode:String,
        val area_adcode:String
)
