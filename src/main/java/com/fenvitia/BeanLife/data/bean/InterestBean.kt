/*
 * Member-benefit item whose icon and nickname can pass through a Parcel. writeToParcel writes icon
 * and then nickname, and the Parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package com.fenvitia.BeanLife.data.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

/**
 * description 会员权益
 */
@SuppressLint("ParcelCreator")
data class InterestBean(val icon: String, val nickname: String):Parcelable{
    /**
     * CREATOR uses this constructor to rebuild an instance from a Parcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()) {
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(nickname)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InterestBean> = object : Parcelable.Creator<InterestBean> {
            override fun createFromParcel(source: Parcel): InterestBean {
                return InterestBean(source)
            }
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<InterestBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
