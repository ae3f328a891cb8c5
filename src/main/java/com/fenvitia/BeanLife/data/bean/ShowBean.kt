/*
 * Holds a set of need_ flags, background, price, level, store and validity fields plus an interest
 * list, and makes them passable between Android components through Parcelable. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them, and CREATOR builds
 * instances through that constructor, so these parts must change together.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable

data class ShowBean(
    val need_name: Int,
    val need_mobile: Int,
    val need_gender: Int,
    val need_birthday: Int,
    val need_captcha: Int,
    val background_info: String,
    val price: String,
    val background_type: Int,
    val id: String,
    val interest_list: List<InterestBean>,
    val level_name: String,
    val show_type: Int,
    val store_id: String,
    val member_type: Int,
    val valid_time: Long,
    val created_at: Long = 0L
): Parcelable {
    /**
     * Reads are positional, so adding or reordering a field here without the same change in
     * writeToParcel shifts every later value.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        ArrayList<InterestBean>().apply {
            // readList fills this fresh ArrayList, resolving elements with InterestBean's class
            // loader.
            source.readList(this, InterestBean::class.java.classLoader)
        },
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readLong(),
        source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(need_name)
        writeInt(need_mobile)
        writeInt(need_gender)
        writeInt(need_birthday)
        writeInt(need_captcha)
        writeString(background_info)
        writeString(price)
        writeInt(background_type)
        writeString(id)
        writeList(interest_list)
        writeString(level_name)
        writeInt(show_type)
        writeString(store_id)
        writeInt(member_type)
        writeLong(valid_time)
        // created_at is written even when it holds its 0L default, so the constructor always finds
        // a long here.
        writeLong(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShowBean> = object : Parcelable.Creator<ShowBean> {
            override fun createFromParcel(source: Parcel): ShowBean = ShowBean(source)
            override fun newArray(size: Int): Array<ShowBean?> = arrayOfNulls(size)
        }
    }
}
