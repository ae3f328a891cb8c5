package com.fenvitia.BeanLife.base

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.blankj.utilcode.util.Utils
import com.fenvitia.BeanLife.base.event.listener.UIEventListener
import com.fenvitia.BeanLife.base.net.NetWorkUtil
import com.fenvitia.BeanLife.data.session.UserSessionStore
import io.realm.Realm

/**
 * The application: the screen in front, the app-wide UI events (a controller that keeps the listeners
 * of each event code and a dispatcher that hands a sent code to them), and the location the home and
 * cart tabs read. A lost network and a refused token (HTTP 401) arrive here as events.
 */
class FenviTiaApp : Application() {

    var lat: Double = 0.0
    var lng: Double = 0.0
    var location: String = ""
    var intentToLogin = false

    val eventController = UIEventController()

    val eventDispatcher: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == ConfigUtil.UI_EVENT_TOKEN_NO_USE) {
                onTokenRefused()
            }
            eventController.dispatch(msg)
        }
    }

    override fun onCreate() {
        super.onCreate()
        appSelf = this
        Realm.init(this)
        Utils.init(this)
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                eventDispatcher.sendEmptyMessage(
                    if (NetWorkUtil.isNetworkActive()) ConfigUtil.UI_EVENT_NETWORK_CONNECT
                    else ConfigUtil.UI_EVENT_NETWORK_DISCONNECT
                )
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * The session is no longer valid: it is cleared and the login screen opens, once until a screen
     * comes back to the front.
     */
    private fun onTokenRefused() {
        UserSessionStore.getInstance().clearSession()
        if (intentToLogin) return
        intentToLogin = true
        val intent = Intent().setClassName(this, "com.fenvitia.BeanLife.view.login.LoginActivity")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * The listeners of each UI event code.
     */
    class UIEventController {
        private val listeners = HashMap<Int, MutableList<UIEventListener>>()

        fun addUIEventListener(code: Int, listener: UIEventListener) {
            val list = listeners.getOrPut(code) { ArrayList() }
            if (!list.contains(listener)) list.add(listener)
        }

        fun removeUIEventListener(code: Int, listener: UIEventListener) {
            listeners[code]?.remove(listener)
        }

        fun dispatch(msg: Message) {
            listeners[msg.what]?.toList()?.forEach { it.handleUIEvent(msg) }
        }
    }

    companion object {
        @get:JvmName("appSelfValue")
        lateinit var appSelf: FenviTiaApp

        @get:JvmName("currentActivityValue")
        @set:JvmName("currentActivityValue")
        var currentActivity: Activity? = null

        @JvmStatic
        fun getAppSelf(): FenviTiaApp = appSelf

        @JvmStatic
        fun getCurrentActivity(): Activity = currentActivity!!

        @JvmStatic
        fun setCurrentActivity(activity: Activity?) {
            currentActivity = activity
        }
    }
}
