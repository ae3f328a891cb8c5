/*
 * Holds a user's id, name and token as a Realm object that can also be sent through a Parcel; the
 * realm accessors read and write those same three properties directly.
 */
package com.fenvitia.BeanLife.data.bean

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.com_fenvitia_BeanLife_data_bean_UserBeanRealmProxyInterface

open class UserBean() : RealmObject(), Parcelable, com_fenvitia_BeanLife_data_bean_UserBeanRealmProxyInterface {
    var userid: String? = ""
    var username: String? = ""
    var token: String? = ""

    /**
     * Reads userid, username, token in exactly the order writeToParcel writes them, so reordering
     * one side without the other puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        userid = parcel.readString()
        username = parcel.readString()
        token = parcel.readString()
    }


    override fun `realmGet$token`(): String? {
        return this.token
    }

    override fun `realmGet$userid`(): String? {
        return this.userid
    }

    override fun `realmGet$username`(): String? {
        return this.username
    }

    override fun `realmSet$token`(token: String?) {
        this.token = token
    }

    override fun `realmSet$userid`(userid: String?) {
        this.userid = userid
    }

    override fun `realmSet$username`(username: String?) {
        this.username = username
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBean> {
        override fun createFromParcel(parcel: Parcel): UserBean {
            return UserBean(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<UserBean?> {
            return arrayOfNulls(size)
        }
    }

}
