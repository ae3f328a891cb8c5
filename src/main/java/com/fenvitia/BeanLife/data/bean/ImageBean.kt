package com.fenvitia.BeanLife.data.bean

/**
 * description 图片数据
 */
class ImageBean(val imgUrl: String,val img_path:String,val logo_name:String)
