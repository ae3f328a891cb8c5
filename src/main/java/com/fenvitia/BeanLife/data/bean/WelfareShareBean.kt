/*
 * Holds the fields for one share: title, description, image data, a path, a web page URL and
 * flags.
 */
package com.fenvitia.BeanLife.data.bean

data class WelfareShareBean(
    var description: String,
    var hdImageData: String,
    var miniprogramType: Int,
    var path: String,
    var title: String,
    var userName: String,
    var webpageUrl: String,
    var withShareTicket: Boolean)
