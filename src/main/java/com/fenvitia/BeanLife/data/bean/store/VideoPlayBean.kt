/*
 * Pairs a video's address with the address of its cover image.
 */
package com.fenvitia.BeanLife.data.bean.store

data class VideoPlayBean (
    var videoUrl: String,
    var coverImgUrl:String
)
