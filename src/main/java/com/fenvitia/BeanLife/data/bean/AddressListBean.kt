/*
 * Holds a list of address entries together with current_page and last_page. Each entry is
 * Parcelable so it can be passed through a Parcel. Writing and reading an entry works as a pair:
 * writeToParcel emits twelve strings and then two doubles, and the Parcel constructor reads them
 * back in the same order, with CREATOR handing that constructor to the framework.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class AddressListBean(
        val data: ArrayList<DataBean>,
        val current_page: Int,
        val last_page: Int
) {


    /**
     * A smaller address view than AddressInfoBean: it has names but no region or area ids. The
     * coordinates default to 0.0 when they are not given.
     */
    class DataBean(val address_id: String,
                   val user_id: String,
                   val receiver_name: String,
                   val receiver_mobile: String,
                   val province_name: String,
                   val city_name: String,
                   val region_name: String,
                   val area_name: String,
                   val address_info: String,
                   val is_default: String,
                   val tag:String,
                   val tag_name:String,
                   var address_lng: Double = 0.0,
                   var address_lat: Double = 0.0
    ):Parcelable{

        /**
         * Reads values positionally, so this order must match writeToParcel exactly. If one read
         * moves, every later field receives the wrong value.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readDouble()
        )

        /**
         * The write order defines the parcel layout that the secondary constructor replays.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(address_id)
            writeString(user_id)
            writeString(receiver_name)
            writeString(receiver_mobile)
            writeString(province_name)
            writeString(city_name)
            writeString(region_name)
            writeString(area_name)
            writeString(address_info)
            writeString(is_default)
            writeString(tag)
            writeString(tag_name)
            // The doubles come last, after all twelve strings, mirroring the two readDouble calls.
            writeDouble(address_lng)
            writeDouble(address_lat)
        }

        /**
         * Zero means no special contents, such as file descriptors, are flagged.
         */
        override fun describeContents(): Int {
           return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DataBean> = object : Parcelable.Creator<DataBean> {
                override fun createFromParcel(source: Parcel): DataBean = DataBean(source)
                // Returns an array of nulls of the requested size for the framework to fill.
                override fun newArray(size: Int): Array<DataBean?> = arrayOfNulls(size)
            }
        }
    }
}
