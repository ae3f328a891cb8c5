/*
 * Holds an id, an image list and a name, and implements java.io.Serializable.
 */
package com.fenvitia.BeanLife.data.bean

import java.io.Serializable

class GoodsBean(
    val id: String,
    val images: List<String>,
    val name: String
):Serializable
