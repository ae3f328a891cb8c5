/*
 * Holds share title, content, logo and link, each nullable with a default.
 */
package com.fenvitia.BeanLife.data.bean

class ShareInfoBean(
    val title: String? = "",
    val content: String? = "",
    val logo: String? = "",
    val link: String? = ""
)
