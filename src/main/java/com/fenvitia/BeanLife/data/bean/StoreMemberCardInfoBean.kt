/*
 * Carries member card sign-up info (notice, agreement, points, received count and the fields a
 * member fills in) and implements Parcelable so that it can be passed between Android components.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable

data class StoreMemberCardInfoBean(val get_card_notice: String,//领卡声明
                                   val member_agreement: String,//会员服务协议
                                   val point: String,//多卡分值
                                   val received_interest_count: String,
                                   val show: ArrayList<ShowBean>//会员需要填写的信息
):Parcelable{
    /**
     * Reads the values in exactly the order writeToParcel writes them, so changing one order
     * without the other would put values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            ArrayList<ShowBean>().apply { source.readList(this, ShowBean::class.java.classLoader) }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(get_card_notice)
        writeString(member_agreement)
        writeString(point)
        writeString(received_interest_count)
        // The list is written last, which matches the readList call at the end of the Parcel
        // constructor.
        writeList(show)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreMemberCardInfoBean> = object : Parcelable.Creator<StoreMemberCardInfoBean> {
            override fun createFromParcel(source: Parcel): StoreMemberCardInfoBean {
                return StoreMemberCardInfoBean(source)
            }

            override fun newArray(size: Int): Array<StoreMemberCardInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }


}
