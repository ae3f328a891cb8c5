/*
 * Holds one store card's details, its owner's name and avatar, and a list of benefits as
 * logo/description pairs.
 */
package com.fenvitia.BeanLife.data.bean

class StoreCardDetailBean(
    val id: String,
    val cover: String,
    val card_name: String,
    val store_id: String,
    val expired_at: String,
    val user_name: String,
    val user_avatar: String,
    val benefit: ArrayList<BenefitBean>
) {
    class BenefitBean(val benefit_logo: String, val benefit_desc: String)
}
