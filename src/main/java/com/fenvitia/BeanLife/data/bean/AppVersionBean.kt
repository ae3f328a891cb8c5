/*
 * Wraps one InfoBean with two Int flags, a description and a download link.
 */
package com.fenvitia.BeanLife.data.bean

class AppVersionBean  (
        val info: InfoBean
){

    class InfoBean (
        val force:Int,
        val prompt_update:Int,
        val new_desc:String,//描述
        val new_link:String//下载地址
    )
}
