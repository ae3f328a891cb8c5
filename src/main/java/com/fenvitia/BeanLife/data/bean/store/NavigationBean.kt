/*
 * Holds navigation settings: an integer nav_type and five numbered item slots, each with its own
 * color, Url and link string.
 */
package com.fenvitia.BeanLife.data.bean.store

data class NavigationBean(

    var nav_type: Int,
    var item1Color: String,
    var item2Color: String,
    var item3Color: String,
    var item4Color: String,
    var item5Color: String,


    var item1Url: String,
    var item2Url: String,
    var item3Url: String,
    var item4Url: String,
    var item5Url: String,

    var item1link: String,
    var item2link: String,
    var item3link: String,
    var item4link: String,
    var item5link: String,
)
