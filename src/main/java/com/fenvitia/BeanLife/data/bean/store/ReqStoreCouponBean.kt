/*
 * Carries six store coupon request fields through an Android Parcel: writeToParcel writes them in
 * declaration order, the secondary constructor reads them back in that order, and CREATOR exposes
 * that constructor to the Parcelable framework.
 */
package com.fenvitia.BeanLife.data.bean.store

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ReqStoreCouponBean(
    var sku_id_all: String,
    var store_id: String,
    var quick_order: String,
    var shop_coupon_id: Int,
    var num: String,
    var store_name: String
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly (Int in fourth place); each !! throws
     * NullPointerException if a string slot holds null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sku_id_all)
        writeString(store_id)
        writeString(quick_order)
        writeInt(shop_coupon_id)
        writeString(num)
        writeString(store_name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReqStoreCouponBean> = object : Parcelable.Creator<ReqStoreCouponBean> {
            override fun createFromParcel(source: Parcel): ReqStoreCouponBean = ReqStoreCouponBean(source)
            override fun newArray(size: Int): Array<ReqStoreCouponBean?> = arrayOfNulls(size)
        }
    }
}
