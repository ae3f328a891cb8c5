/*
 * Base activity that the app's screens extend: it ties each screen to app-wide exit broadcasts,
 * network connect and disconnect events, optional EventBus registration and a current-activity
 * registry, and offers helpers for navigation, status-bar styling and short-lived dialogs.
 * onCreate registers the exit receiver and network listeners and picks the status-bar style,
 * onResume records the screen as current and checks connectivity, and onDestroy undoes each of
 * these. Network events arrive through handleUIEvent and are passed to the overridable openNetWork
 * and closeNetWork hooks. The loading dialog, tip dialog and a Handler are shared fields, so
 * showing a tip first closes any visible loading dialog, and onDestroy drops pending dismissals.
 */
package com.fenvitia.BeanLife.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.listener.UIEventListener
import com.fenvitia.BeanLife.base.net.NetWorkUtil
import com.fenvitia.BeanLife.base.util.ActivityCollector
import com.fenvitia.BeanLife.base.view.TipDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Activity基类
 */
open class BaseActivity : AppCompatActivity(), UIEventListener {
    private var loadingDialog: QMUITipDialog? = null
    private var tipDialog: TipDialog? = null
    /**
     * When false, the base openNetWork and closeNetWork return at once; an override only honours
     * it if it calls super or checks the flag itself.
     */
    var isCheckNetWork = true
    var isWhiteStatusBar = true//状态栏背景颜色是否为白色，默认白色

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Matches the app-wide exit broadcast; adding CATEGORY_DEFAULT lets broadcasts that carry
        // that category still match, since every category on an intent must be in the filter.
        val filter = IntentFilter(ConfigUtil.INTENT_ACTION_EXIT_APP)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(mExitAppReceiver, filter)
        // Listeners stay registered from onCreate until onDestroy, so network events also reach a
        // paused or stopped screen.
        initNetWorkListener()

        // Read only here, so a subclass must call setIsWhiteStatusBar(false) before super.onCreate
        // for the other style to apply.
        if (isWhiteStatusBar){
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        }else{
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).transparentStatusBar().init()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the most recently resumed screen is always the current one;
        // onDestroy clears it only if it still points here.
        FenviTiaApp.setCurrentActivity(this)
        ActivityCollector.addActivity(this, javaClass)
        FenviTiaApp.getAppSelf().intentToLogin =false
        // Catches a network that is already down when the screen comes to the front, because
        // handleUIEvent only reacts to posted connect or disconnect events.
        if (!NetWorkUtil.isNetworkActive()) {
            closeNetWork()
        }
    }

    override fun onStart() {
        super.onStart()
        // 界面注册
        if (isRegisterEventBus()) {
            // Registration depends on the isRegisterEventBus override, which is false unless a
            // subclass returns true.
            EventBusUtils.register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
        EventBusUtils.unregister(this)
        // Drops the pending two-second tip dismissal from showTipDialog so it cannot run against a
        // destroyed screen.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        if (tipDialog != null) {
            if (tipDialog!!.isShowing) {
                tipDialog!!.dismiss()
            }
        }
        // 移除广播
        unregisterReceiver(mExitAppReceiver)

        // A newer activity usually resumes before this one is destroyed and has already set itself
        // as current, so only clear the reference when it still points here.
        if (FenviTiaApp.currentActivity === this) {
            FenviTiaApp.setCurrentActivity(null)
        }
        removeNetWorkListener()
    }

    /**
     * 设置是否检查网络
     *
     * @param isCheckNetWork
     */
    fun setIsCheckNetWork(isCheckNetWork: Boolean) {
        this.isCheckNetWork = isCheckNetWork
    }

    /**
     * 设置状态栏背景颜色是否为白色，默认白色
     * @param isWhiteStatusBar
     */
    fun setIsWhiteStatusBar(isWhiteStatusBar: Boolean) {
        this.isWhiteStatusBar = isWhiteStatusBar
    }

    /**
     * 初始化网络监听
     */
    private fun initNetWorkListener() {
        FenviTiaApp.getAppSelf().eventController.addUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_CONNECT, this
        )
        FenviTiaApp.getAppSelf().eventController.addUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_DISCONNECT, this
        )
    }

    private fun removeNetWorkListener() {
        FenviTiaApp.getAppSelf().eventController.removeUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_CONNECT, this
        )
        FenviTiaApp.getAppSelf().eventController.removeUIEventListener(
            ConfigUtil.UI_EVENT_NETWORK_DISCONNECT, this
        )
    }


    /**
     * Created with the activity, before onCreate registers it, so the same instance is later
     * passed to unregisterReceiver.
     */
    private val mExitAppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onAppExit(intent)
        }
    }

    /**
     * 退出app
     *
     * @param intent
     */
    private fun onAppExit(intent: Intent) {
        // Example: an exit broadcast with extra "activity" set to the main screen's class name
        // finishes every other open screen and leaves that one running; without the extra every
        // open screen finishes.
        val activityName = javaClass.name
        val activity = intent.getStringExtra("activity")
        //排除指定的activity强退
        if (!isFinishing && activityName != activity) {
            finish()
        }

    }

    /**
     * 跳转页面（无参数）
     *
     * @param cls
     */
    fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    /**
     * 跳转页面（含参数）
     *
     * @param cls
     * @param bundle
     */
    fun startActivity(cls: Class<*>, bundle: Bundle?) {
        // Overloads the platform startActivity to take a target class; a null bundle means the
        // intent carries no extras.
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 打开意图（无参数）
     *
     * @param cls         要跳转的页面
     * @param requestCode
     */
    fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, requestCode, null)
    }

    /**
     * 打开意图（含参数）
     *
     * @param cls
     * @param requestCode
     * @param bundle
     */
    fun startActivityForResult(
        cls: Class<*>, requestCode: Int,
        bundle: Bundle?
    ) {
        // Same as the startActivity overload but the result comes back through onActivityResult
        // with this requestCode.
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发，默认不绑定，子类需要绑定的话复写此方法返回true.
     */
    open fun isRegisterEventBus(): Boolean = false//默认不绑定

    override fun handleUIEvent(msg: Message?) {
        // A null message and any msg.what other than the two network events are ignored.
        if (msg != null) {
            val type: Int = msg.what
            when (type) {
                ConfigUtil.UI_EVENT_NETWORK_CONNECT -> {
                    openNetWork()
                }
                ConfigUtil.UI_EVENT_NETWORK_DISCONNECT -> {
                    closeNetWork()
                }
            }
        }
    }

    /**
     * Overridable hook called on connect events; the base body only applies the isCheckNetWork
     * gate.
     */
    protected open fun openNetWork() {
        if (!isCheckNetWork) return
    }

    /**
     * Overridable hook called on disconnect events and from onResume when no network is active.
     */
    protected open fun closeNetWork() {
        if (!isCheckNetWork) return
    }

    /**
     * 设置status bar type 自定义
     * @param type 对应android状态栏各种情况
     * 1.Android 6.0以上背景颜色为白色，状态栏字体为黑色
        2.Android 6.0以上背景颜色为灰色，状态栏字体为白色
        3.Android 6.0以上背景颜色为红色，状态栏字体为白色
        4.Android 6.0以上背景颜色为浅灰色，状态栏字体为黑色
        5.Android 6.0以上背景颜色为红色，状态栏字体为白色
     */
    fun setStatusBarType(type: Int) {
        // Below API 23 every type does nothing, and any type outside 1 to 5 also does nothing.
        when (type) {
            1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                          //23

                val window = window
                val decorView = window.decorView
                // The light-status-bar flag makes status-bar icons dark for a light background;
                // assigning systemUiVisibility replaces all earlier flags rather than adding to
                // them.
                val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
                // The window must draw system bar backgrounds or the statusBarColor set at the end
                // of this branch has no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                      //24
                    // On API 24 and up, reflection writes an internal DecorView field to make the
                    // semi-transparent overlay transparent; a missing class or field is printed
                    // and ignored, and the colour is still set below.
                    try {
                        val windowManager = Class.forName("com.android.internal.policy.DecorView")
                        val field =
                            windowManager.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true
                        field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }

                // Set after the flags and the overlay change so it is the last status-bar colour
                // applied.
                window.statusBarColor =
                    Color.argb(0xFF, 0xFF, 0xFF, 0xFF)    //white
            }

            2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                          //23
                val window = window
                val decorView = window.decorView
                // Zero clears the light-status-bar flag, so icons draw light over the dark grey
                // colour set below.
                val option = 0
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                      //24
                    try {
                        val windowManager = Class.forName("com.android.internal.policy.DecorView")
                        val field =
                            windowManager.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true
                        field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                window.statusBarColor = Color.argb(0xFF, 0x31, 0x30, 0x36)    //深灰
            }

            // Same steps as type 2 with light icons; only the final colour differs.
            3 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                          //23

                val window = window
                val decorView = window.decorView
                val option = 0
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                      //24
                    try {
                        val windowManager = Class.forName("com.android.internal.policy.DecorView")
                        val field =
                            windowManager.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true
                        field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }

                window.statusBarColor =
                    Color.argb(0xFF, 0xFA, 0x50, 0x2D)
            }
            // Same steps as type 1 with dark icons, ending with a light grey colour.
            4 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                          //23
                val window = window
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                      //24
                    try {
                        val windowManager = Class.forName("com.android.internal.policy.DecorView")
                        val field =
                            windowManager.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true
                        field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                window.statusBarColor = Color.argb(0xFF, 0xF8, 0xF8, 0xF8)    //浅灰
            }
            // Same steps as type 2 with light icons, ending with a red colour.
            5 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                          //23

                val window = window
                val decorView = window.decorView
                val option = 0
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                                      //24
                    try {
                        val windowManager = Class.forName("com.android.internal.policy.DecorView")
                        val field =
                            windowManager.getDeclaredField("mSemiTransparentStatusBarColor")
                        field.isAccessible = true
                        field.setInt(window.decorView, Color.TRANSPARENT)  //改为透明
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    }

                }
                window.statusBarColor =
                    Color.argb(0xFF, 0xF1, 0x55, 0x4B)    //RED
            }
            else -> {
            }
        }
    }

    /**
     * 是否展示loading框
     *
     * @param isLoading true
     *
     *
     * false
     * @param loadingView
     */
    fun isShowLoading(loadingView: QMUILoadingView?, isLoading: Boolean) {
        if (loadingView != null) {
            loadingView.visibility=if (isLoading) View.VISIBLE else View.GONE
        }
    }

    fun setStatusBarTransparent() {
        QMUIStatusBarHelper.translucent(this, 0)
    }

    /**
     * 展示加载框
     */
    fun showLoadingDialog(message: String="加载中") {
        hideLoadingDialog()
        // 1 为加载图标
        loadingDialog =
            QMUITipDialog.Builder(this).setIconType(1)
                .setTipWord(message).create()
        // Each call closes the dialog shown before, then builds and shows a new one in the field,
        // so hideLoadingDialog and onDestroy reach the only one open.
        loadingDialog!!.show()
    }


    /**
     * 隐藏加载框
     */
    fun hideLoadingDialog() {
        // Does nothing if showLoadingDialog was never called or the dialog is already closed.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Created with the activity and used only to post the delayed tip dismissal; onDestroy removes
     * anything still queued.
     */
    private var handler: Handler? = Handler()

    /**
     * 展示消息框
     *
     * @param message
     */
    fun showMessageDialog(message: String) {
        // Passes icon type 4 to TipDialog; showSuccessDialog and showFailDialog differ only in
        // passing 2 and 3.
        showTipDialog(4, message)
    }

    fun showSuccessDialog(message: String="成功") {
        showTipDialog(2, message)
    }

    fun showFailDialog(message: String="失败") {
        showTipDialog(3, message)
    }

    fun showTipDialog(iconType: Int, message: String){
        // A visible loading dialog is closed first so the tip is not shown over it.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        // Any earlier tip is closed before the field is replaced, so at most one tip dialog is
        // open at a time.
        if (tipDialog != null) {
            if (tipDialog!!.isShowing) {
                tipDialog!!.dismiss()
            }
        }
        tipDialog = TipDialog.Builder(this).setIconType(iconType).setTipWord(message).create()
        tipDialog!!.show()
        if (handler != null) {
            // Closes the tip 2000 ms after it appears; the runnable dismisses the dialog it was
            // posted for, not whatever the field holds when it runs.
            val shownTip = tipDialog
            handler!!.postDelayed(Runnable {
                if (shownTip != null) {
                    shownTip.dismiss()
                }
            }, 2000)
        }
    }

}
