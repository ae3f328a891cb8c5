/*
 * Reports whether there is a connected network, using the application's ConnectivityManager; a
 * null active network counts as offline, and FenviTiaApp.onCreate must have run first.
 */
package com.fenvitia.BeanLife.base.net

import android.content.Context
import android.net.ConnectivityManager
import com.fenvitia.BeanLife.base.FenviTiaApp

object NetWorkUtil {
    /**
     * Whether the device has a connected network now.
     */
    @JvmStatic
    fun isNetworkActive(): Boolean {
        val manager = FenviTiaApp.getAppSelf().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
