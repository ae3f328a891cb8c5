/*
 * Carries one buy-now selection, a goods record and its store, between Android components through
 * Parcelable. Each bean writes its fields to a Parcel in a fixed order and reads them back in that
 * same order, while the CREATOR companions let the framework rebuild instances. GoodsBean nests a
 * FreightBean, so flattening recurses through goods, freight and store.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor fills both fields with default beans, so an instance is
 * usable before any Parcel data is applied.
 */
class BuyNowGoodsBean():Parcelable {
    var  goods_info=GoodsBean()//商品信息
    var store_info=StoreBean()//门店信息

    /**
     * Reads goods and then store, mirroring writeToParcel; each !! throws NullPointerException if
     * the Parcel yields null.
     */
    constructor(parcel: Parcel) : this() {
        goods_info = parcel.readParcelable(GoodsBean::class.java.classLoader)!!
        store_info = parcel.readParcelable(StoreBean::class.java.classLoader)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(goods_info, flags)
        parcel.writeParcelable(store_info, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class GoodsBean() : Parcelable {
        var distribute_goods_sku_id = "0"//分销商品属性id
        var id=""//商品id
        var store_id=""//门店id
        var online_goods_id=""
        var price="0"
        var name = ""//商品名称
        var discount_price=""//折扣价
        var default_image = ""//图片地址
        var standard_desc = ""
        var total_money = ""
        var freight_money: FreightBean=FreightBean()//运费模板
        var is_delete=0//是否下架 0:上架   1删除
        var num = 0

        var stock=0//库存
        var use_stock=0//使用库存
        var goods_type=0

        /**
         * The read order must match writeToParcel exactly, and it differs from the declaration
         * order: is_delete and num come before price, and stock and use_stock come before name.
         * Swapping any two reads would put values into the wrong fields or misread an Int as a
         * String.
         */
        constructor(parcel: Parcel) : this() {
            // Each !! throws if the Parcel yields null; the non-null String fields written by
            // writeToParcel never produce one.
            distribute_goods_sku_id = parcel.readString()!!
            id = parcel.readString()!!
            store_id = parcel.readString()!!
            online_goods_id = parcel.readString()!!
            is_delete = parcel.readInt()
            num = parcel.readInt()
            price = parcel.readString()!!
            stock = parcel.readInt()
            use_stock = parcel.readInt()
            name = parcel.readString()!!
            discount_price = parcel.readString()!!
            default_image = parcel.readString()!!
            standard_desc = parcel.readString()!!
            total_money = parcel.readString()!!
            // The nested FreightBean is read through its own CREATOR with its class loader, and it
            // must sit at this position to match the write side.
            freight_money = parcel.readParcelable(FreightBean::class.java.classLoader)!!
            goods_type = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(distribute_goods_sku_id)
            parcel.writeString(id)
            parcel.writeString(store_id)
            parcel.writeString(online_goods_id)
            parcel.writeInt(is_delete)
            parcel.writeInt(num)
            parcel.writeString(price)
            parcel.writeInt(stock)
            parcel.writeInt(use_stock)
            parcel.writeString(name)
            parcel.writeString(discount_price)
            parcel.writeString(default_image)
            parcel.writeString(standard_desc)
            parcel.writeString(total_money)
            parcel.writeParcelable(freight_money, flags)
            parcel.writeInt(goods_type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR becomes the static CREATOR field that Android looks up
         * to rebuild GoodsBean from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<GoodsBean> {
            override fun createFromParcel(parcel: Parcel): GoodsBean {
                return GoodsBean(parcel)
            }

            /**
             * Returns an array of nulls of the requested size for the framework to fill.
             */
            override fun newArray(size: Int): Array<GoodsBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Store summary, flattened as name, id and is_optimal; its Parcel constructor reads them in
     * that same order.
     */
    class StoreBean():Parcelable {
        var name = ""
        var id=""
        var is_optimal=0//是否是优选门店 1是 0不是

        constructor(parcel: Parcel) : this() {
            name = parcel.readString()!!
            id = parcel.readString()!!
            is_optimal = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(id)
            parcel.writeInt(is_optimal)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<StoreBean> {
            override fun createFromParcel(parcel: Parcel): StoreBean {
                return StoreBean(parcel)
            }

            override fun newArray(size: Int): Array<StoreBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Freight template: unlike the other beans, its id is an Int, so it is written with writeInt
     * rather than writeString.
     */
    class FreightBean():Parcelable {
        var id=0//运费模板ID
        var store_id=""
        var freight_type=0//运费方式 1：固定邮费 2：除指定地区外，其余地区的运费采用「默认运费」 3：运费默认原价，选中地区可指定运费
        var freight_price="0"//固定邮费价格

        constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            store_id = parcel.readString()!!
            freight_type = parcel.readInt()
            freight_price = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(store_id)
            parcel.writeInt(freight_type)
            parcel.writeString(freight_price)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FreightBean> {
            override fun createFromParcel(parcel: Parcel): FreightBean {
                return FreightBean(parcel)
            }

            override fun newArray(size: Int): Array<FreightBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilds the outer bean, which in turn rebuilds its nested goods and store beans through
     * their own CREATORs.
     */
    companion object CREATOR : Parcelable.Creator<BuyNowGoodsBean> {
        override fun createFromParcel(parcel: Parcel): BuyNowGoodsBean {
            return BuyNowGoodsBean(parcel)
        }

        override fun newArray(size: Int): Array<BuyNowGoodsBean?> {
            return arrayOfNulls(size)
        }
    }

}
