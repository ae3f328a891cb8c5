/*
 * Groups the member card purchase data into one object: card_data holds the agreement, logo and
 * list of purchasable VipBean options, card_info a card's cover, name and benefit list, and
 * user_data the buyer's profile.
 */
package com.fenvitia.BeanLife.data.bean


class StoreVipBean(val type: Int=1, val card_data: CardDataBean, val card_info: CardInfoBean, val user_data: UserDataBean){

    /**
     * 会员卡信息
     */
    class CardInfoBean(val id: String, val cover: String, val card_name: String, val benefit: ArrayList<BenefitBean>)

    /**
     * 用户信息
     */
    class UserDataBean(val id: String, val name: String, val mobile: String, val avatar: String)

    /**
     * 会员卡权益
     */
    class BenefitBean(val benefit_logo: String, val benefit_desc: String)

    /**
     * 会员卡主要信息
     */
    class CardDataBean(val agreement: String, val logo: String, val list: ArrayList<VipBean>)

    /**
     * isChoose is the only mutable field and starts false, so which option is selected is tracked
     * on the VipBean instances themselves.
     */
    class VipBean(val id: String, var isChoose: Boolean = false, val card_name: String, val level: String, val pay_money: String, val day: String)
}
