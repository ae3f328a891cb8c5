/*
 * Data holder pairing one store_id with a list of goods_id strings.
 */
package com.fenvitia.BeanLife.data.bean

import java.util.ArrayList

class ActivitiesGoodsBean(val store_id: String, val goods_id:ArrayList<String>)
