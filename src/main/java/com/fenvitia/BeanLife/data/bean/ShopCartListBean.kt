/*
 * Holds a shopping cart: shops, each with its cart goods, plus a separate list of goods that are
 * no longer valid. ShopBean and GoodsBean are mutable holders with a default for every field, so
 * an object built with the no-arg constructor is usable before any field is set. Both implement
 * Parcelable so they can travel through an Android Parcel. Each Parcel constructor must read
 * values in exactly the order its writeToParcel writes them. A ShopBean carries its goods_info
 * list of GoodsBean, and each of those is written through GoodsBean's own writeToParcel.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The wrapper itself is not Parcelable; only its nested beans are. Both list references are fixed
 * at construction, but their contents stay mutable.
 */
class ShopCartListBean constructor(val shop_cart_list: ArrayList<ShopBean>, val invalid_goods_list: ArrayList<GoodsBean>) {
    /**
     * One store's group within the cart. Only is_check, id, store_name, store_id, user_id,
     * discount, is_optimal, created_at, updated_at and goods_info cross a Parcel. Every other
     * field comes back at its declared default, for example shop_discount as "100" and
     * free_shipping as 1, whatever they held before writing.
     */
    class ShopBean : Parcelable {
        var is_gift: Boolean = false
        var req_shop_discount_num: Int = 0
        var shop_coupon_id: Int = 0
        var shop_num: Int = 0
        var shop_red_coupon_id: Int = 0

        var id: String = ""
        var store_name: String = ""
        var store_id: String = ""
        var user_id: String = ""
        var discount: String = ""
        var created_at: String = ""
        var updated_at: String = ""
        var goods_info: ArrayList<GoodsBean> = arrayListOf()
        var quick_order: String = "0" //微信支付的时候标志 不用关心
        //分销商
        var shop_sku_id_all: String = "" //此订单实际购买的订单的sku_id
        var coupon_sku_id: String = "0" //优惠券抵扣的sku_id 这里只有对赠送有用 主订单暂时无用
        var shop_coupon_price: String = "0" //优惠券抵扣的额度
        var shop_red_coupon_price: String = "0" //平台优惠券抵扣的额度
        var shop_freight_price: String = "0.00" //运费 分销商会传入 让后端计算
        var shop_price: String = "0.00" //最后计算的抵扣额度 分销商会传入 让后端计算
        var user_relation_id: String = "0" //有关系就传下家id 没有就传0
        var scene_marketing_id: String = "0"//	没用传0 非分销传0
        var shop_type: String = "0" //平台传0 分销传此分销商id
        var shop_discount_money: String = "0" //这个是小能量数
        var free_shipping: Int = 1  //0未免邮 1全场免邮  默认传1
        var shop_discount: String = "100" //	0~100折扣 默认100 折扣一致
        var req_shop_discount_price: String = "0" //	自营采购金满减金额  没用传0
        var req_shop_discount_sku_id_all: String = ""  //没用传"" 有用就传下单的sku_id
        /**
         * This is the first value in the Parcel. It is written as a single byte, 1 or 0, and read
         * back as true for any nonzero byte.
         */
        var is_check: Boolean = false
        var is_optimal: Int = 0

        /**
         * Leaves every field at its default. The Parcel constructor delegates here first, so any
         * field it does not read keeps that default.
         */
        constructor()
        constructor(parcel: Parcel) : this() {
            is_check = parcel.readByte() != 0.toByte()
            // The !! throws if the Parcel holds null at this position. writeToParcel writes only
            // non-nullable String fields here, so a Parcel this class wrote has no null in these
            // slots.
            id = parcel.readString()!!
            store_name = parcel.readString()!!
            store_id = parcel.readString()!!
            user_id = parcel.readString()!!
            discount = parcel.readString()!!
            is_optimal = parcel.readInt()
            created_at = parcel.readString()!!
            updated_at = parcel.readString()!!
            // writeList stores each element together with its class, so the GoodsBean class loader
            // is needed to rebuild the elements. The unchecked cast assumes the list holds only
            // GoodsBean.
            goods_info = parcel.readArrayList(GoodsBean::class.java.classLoader) as ArrayList<GoodsBean>
        }


        /**
         * The order here must match the Parcel constructor read for read. Inserting or moving one
         * write shifts every later read onto the wrong value or type.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (is_check) 1 else 0)
            parcel.writeString(id)
            parcel.writeString(store_name)
            parcel.writeString(store_id)
            parcel.writeString(user_id)
            parcel.writeString(discount)
            parcel.writeInt(is_optimal)
            parcel.writeString(created_at)
            parcel.writeString(updated_at)
            parcel.writeList(goods_info)
        }

        /**
         * 0 means the Parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Prints the same fields that cross a Parcel, including each GoodsBean's own toString
         * through goods_info.
         */
        override fun toString(): String {
            return "ShopBean(is_check=$is_check, id='$id', store_name='$store_name', store_id='$store_id', user_id='$user_id', discount='$discount', is_optimal=$is_optimal, created_at='$created_at', updated_at='$updated_at', goods_info=$goods_info)"
        }

        /**
         * A companion object named CREATOR becomes the static CREATOR field that Android's Parcel
         * looks up to rebuild a ShopBean.
         */
        companion object CREATOR : Parcelable.Creator<ShopBean> {
            override fun createFromParcel(parcel: Parcel): ShopBean {
                return ShopBean(parcel)
            }

            /**
             * Returns an array of nulls of the given size for the caller to fill; size 3 gives
             * [null, null, null].
             */
            override fun newArray(size: Int): Array<ShopBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One line item in the cart. Unlike ShopBean, every field of GoodsBean crosses a Parcel.
     */
    class GoodsBean : Parcelable {
        var isReserve: Boolean = false
        var is_check: Boolean = false
        var id: String = ""
        var cart_id: String = ""
        var sku_id: String = ""
        var num: Int = 0
        var store_id: String = ""
        var user_id: String = ""
        var created_at: String = ""
        var updated_at: String = ""
        var goods_id: String = ""
        var shop_spu: String = ""  //SPU
        var spu: String = ""  //SPU
        var sku: String = ""  //SKU
        var shop_sku: String = ""  //SKU
        var name: String = ""
        var category_id: String = ""
        var price: String = ""
        var online_goods_id: String = ""
        var plat_member_price: String = ""
        var default_image: String = ""
        var standard_desc: String = ""
        var goods_discount_price: String = ""
        var distribute_goods_sku_id: String = "0"

        /**
         * These Int flags are only stored, printed and parceled here; this code gives them no
         * meaning.
         */
        var status: Int = 0
        var sell_status: Int = 0
        var use_stock: Int = 0
        var is_draft: Int = 0
        var goods_type: Int = 0

        constructor()
        constructor(parcel: Parcel) : this() {
            // Reads the two flag bytes first and then follows writeToParcel's order. Ints sit
            // between Strings, so one misplaced read would take string data as an int.
            isReserve = parcel.readByte() != 0.toByte()
            is_check = parcel.readByte() != 0.toByte()
            id = parcel.readString()!!
            cart_id = parcel.readString()!!
            sku_id = parcel.readString()!!
            num = parcel.readInt()
            store_id = parcel.readString()!!
            user_id = parcel.readString()!!
            created_at = parcel.readString()!!
            updated_at = parcel.readString()!!
            goods_id = parcel.readString()!!
            shop_spu = parcel.readString()!!
            spu = parcel.readString()!!
            sku = parcel.readString()!!
            shop_sku = parcel.readString()!!
            name = parcel.readString()!!
            category_id = parcel.readString()!!
            price = parcel.readString()!!
            online_goods_id = parcel.readString()!!
            plat_member_price = parcel.readString()!!
            default_image = parcel.readString()!!
            status = parcel.readInt()
            sell_status = parcel.readInt()
            use_stock = parcel.readInt()
            standard_desc = parcel.readString()!!
            is_draft = parcel.readInt()
            goods_discount_price = parcel.readString()!!
            goods_type = parcel.readInt()
            distribute_goods_sku_id = parcel.readString()!!
        }


        /**
         * Writes 29 values: two bytes, then Strings and Ints interleaved. distribute_goods_sku_id
         * is written last and must also be read last.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (isReserve) 1 else 0)
            parcel.writeByte(if (is_check) 1 else 0)
            parcel.writeString(id)
            parcel.writeString(cart_id)
            parcel.writeString(sku_id)
            parcel.writeInt(num)
            parcel.writeString(store_id)
            parcel.writeString(user_id)
            parcel.writeString(created_at)
            parcel.writeString(updated_at)
            parcel.writeString(goods_id)
            parcel.writeString(shop_spu)
            parcel.writeString(spu)
            parcel.writeString(sku)
            parcel.writeString(shop_sku)
            parcel.writeString(name)
            parcel.writeString(category_id)
            parcel.writeString(price)
            parcel.writeString(online_goods_id)
            parcel.writeString(plat_member_price)
            parcel.writeString(default_image)
            parcel.writeInt(status)
            parcel.writeInt(sell_status)
            parcel.writeInt(use_stock)
            parcel.writeString(standard_desc)
            parcel.writeInt(is_draft)
            parcel.writeString(goods_discount_price)
            parcel.writeInt(goods_type)
            parcel.writeString(distribute_goods_sku_id)
        }

        /**
         * 0 means the Parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }


        /**
         * Omits isReserve, online_goods_id, goods_type and distribute_goods_sku_id, and labels
         * use_stock as stock. Log output therefore does not show every parceled field.
         */
        override fun toString(): String {
            return "GoodsBean(is_check=$is_check, id='$id', cart_id='$cart_id', sku_id='$sku_id', num=$num, store_id='$store_id', user_id='$user_id', created_at='$created_at', updated_at='$updated_at', goods_id='$goods_id', shop_spu='$shop_spu', spu='$spu', sku='$sku', shop_sku='$shop_sku', name='$name', category_id='$category_id', price='$price', plat_member_price='$plat_member_price', default_image='$default_image', status=$status, sell_status=$sell_status, stock=$use_stock, standard_desc='$standard_desc', is_draft=$is_draft, goods_discount_price='$goods_discount_price')"
        }

        /**
         * This is the static CREATOR that Parcel uses to rebuild GoodsBean elements, including
         * those inside a ShopBean's goods_info.
         */
        companion object CREATOR : Parcelable.Creator<GoodsBean> {
            override fun createFromParcel(parcel: Parcel): GoodsBean {
                return GoodsBean(parcel)
            }

            /**
             * Returns an array of nulls of the given size; createFromParcel supplies the actual
             * elements.
             */
            override fun newArray(size: Int): Array<GoodsBean?> {
                return arrayOfNulls(size)
            }
        }
    }


}
