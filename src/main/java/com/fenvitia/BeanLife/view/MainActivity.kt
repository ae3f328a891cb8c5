/*
 * Hosts the app's main screen: a bottom navigation bar that switches among fragments created on
 * first use, plus the startup work around it. onCreate builds the presenter, asks for storage
 * permissions, sets up the tabs and a draggable welfare button, offers to open notification
 * settings and routes a tapped push notification. The presenter answers through showMsgTypes and
 * showAppVersion, which drive the unread dots and the update dialogs that lead to download and
 * install. Location and download services are bound on demand and released together by
 * disconnectServices. The showBeanActivity flag, set from intent extras or a push, makes onStart
 * or onNewIntent open the bean screen, or login when there is no token.
 */
package com.fenvitia.BeanLife.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.service.LocationService
import com.fenvitia.BeanLife.base.util.ActivityCollector
import com.fenvitia.BeanLife.base.util.InstallUtils
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.UpgradeDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.downApp.DownLoadService
import com.fenvitia.BeanLife.base.util.downApp.DownloadListener
import com.fenvitia.BeanLife.base.view.SonnyJackDragView
import com.fenvitia.BeanLife.base.view.popup.ConfirmPopupView
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AppVersionBean
import com.fenvitia.BeanLife.data.bean.JMessageExtraBean
import com.fenvitia.BeanLife.data.bean.LocationBean
import com.fenvitia.BeanLife.data.bean.MsgTypeBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.coupon.CouponManagerActivity
import com.fenvitia.BeanLife.view.login.LoginActivity
import com.fenvitia.BeanLife.view.my.property.bean.BeanActivity
import com.fenvitia.BeanLife.view.myCart.MyCartFragment
import com.fenvitia.BeanLife.view.myStore.MyStoreFragment
import com.fenvitia.BeanLife.view.pmf.home.HomeFragment
import com.fenvitia.BeanLife.view.pmf.my.MyFragment
import com.fenvitia.BeanLife.view.pmf.vip.VipFragment
import com.fenvitia.BeanLife.view.pmf.welfare.WelfareFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 玩儿命的首页面
 * */
class MainActivity : BaseActivity(), MainContract.MainView {
    /**
     * Floating image button built in setupBottomNavigation; showFragment makes it visible only
     * while the welfare fragment is current.
     */
    private var welfareBtn: ImageView? = null
    private var presenter: MainContract.MainPresenter? = null

    /**
     * The fragment now shown in main_frame_layout; showFragment hides it before showing another,
     * and removeFragments drops it on destroy.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Each tab fragment is created on first selection and reused afterwards; showFragment compares
     * against these exact references to decide the tab index, tab id and status bar type.
     */
    private var homeFragment: HomeFragment? = null
    private var cartFragment: MyCartFragment? = null
    private var vipFragment: VipFragment? = null
    private var welfareFragment: WelfareFragment? = null
    private var myFragment: MyFragment? = null
    /**
     * A second MyFragment class, reached together with storeFragment only through switchTab;
     * neither matches a branch in showFragment, so both get the final else case there.
     */
    private var personalFragment: com.fenvitia.BeanLife.view.my.MyFragment? = null
    private var storeFragment: MyStoreFragment? = null

    /**
     * Last position passed to showMyFragment.
     */
    private var selectedPosition = 0
    private var locationService: LocationService? = null
    private var downLoadService: DownLoadService? = null
    /**
     * Kept so that disconnectServices and downloadApk can unbind exactly the connections they
     * bound.
     */
    private var locationConnection: ServiceConnection? = null
    private var downloadConnection: ServiceConnection? = null
    private var locationBinder: LocationService.LocationBinder? = null
    private var appVersion: AppVersionBean? = null
    /**
     * onResume puts this id back on the navigation bar whenever the bar's selected item differs
     * from it.
     */
    private var selectedTabId: Int = 0 // 当前选中的ID
    private var selectedTabIndex: Int = 0 // 当前选中的位置
    /**
     * While true, onStart and onNewIntent open the bean screen, or login if there is no token; it
     * is cleared only after the bean screen is started.
     */
    private var showBeanActivity = false // 是否显示 BeanActivity
    /**
     * Time of the last back press that showed the exit toast; 0 at start, so the first press
     * always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Status bar type used for the home tab; updateStatusBarType changes it only while home is the
     * current fragment.
     */
    private var statusBarType = 3 // 首页的状态栏

    //定位权限
    private val locationRequestCode = 1022
    /**
     * Requested by checkLocationPermission; when the settings screen opened from the denial dialog
     * returns with locationRequestCode, the request is asked again.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    //安装应用的权限
    private val installRequestCode = 1001

    /**
     * Part of MainContract.MainView; stores the presenter through attachPresenter.
     */
    override fun setPresenter(presenter: MainContract.MainPresenter?) {
        attachPresenter(presenter)
    }

    /**
     * Asked for once in onCreate; both result callbacks are empty, so the outcome does not change
     * any flow here.
     */
    companion object {
        private val storagePermissions =
            arrayOf(
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
    }

    /**
     * Builds the presenter before the permission and navigation setup, since setupBottomNavigation
     * asks the presenter for version info through presenter?.checkVersion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 获取数据仓库
        val dataSource = DataSourceImp.getInstance()
        // 初始化逻辑（创建逻辑实例，关联数据仓库 & 视图）
        MainPresenterImpl(dataSource, this)
        requestStoragePermissions()
        setupBottomNavigation()
        showNotificationDialog() // 显示通知权限弹窗

        //点击了打开通知，接收extras部分内容
        handlePushIntent()
    }

    /**
     * Reads a notification payload from the intent's data URI or, if that is empty, from the
     * "JMessageExtra" string extra. It then parses the payload as JSON, reports the open to JPush,
     * and for mark "1001" routes to the bean screen. For example, with no data URI and
     * JMessageExtra holding a JSON object, data becomes that string and is parsed.
     */
    private fun handlePushIntent() {
        val TAG = "11111"
        Log.d(TAG, "用户点击打开了通知")
        var data: String? = intent.data?.toString()
        Log.d(TAG, data + "")

        // Fallback source, used only when the data URI gave nothing and extras exist.
        if (TextUtils.isEmpty(data) && intent.getExtras() != null) {
            val extras = intent.getExtras()!!.getString("JMessageExtra")
            Log.d(TAG+"vivo", "" + extras)
            data = extras
        }
        Log.d(TAG, data + "")
        // With neither source present, as on a normal launcher start, there is nothing to report
        // or route.
        if (data.isNullOrEmpty()) {
            return
        }

        val jMessageExtraBean = GsonUtils.fromJson(data, JMessageExtraBean::class.java)
        // msg_id and rom_type come straight from the parsed payload; rom_type is narrowed to a
        // Byte for the report call.
        JPushInterface.reportNotificationOpened(
            this,
            jMessageExtraBean.msg_id,
            jMessageExtraBean.rom_type.toByte()
        )

        val n_mark = jMessageExtraBean?.n_extras?.mark
        // Only mark "1001" leads to an action; any other mark, or a null one, does nothing after
        // the report.
        when (n_mark) {
            "1001" -> {
                val currentActivity = FenviTiaApp.currentActivity
                //当前界面如果在首页
                if (currentActivity != null && currentActivity.javaClass == MainActivity::class.java) {
                    LogUtils.a("MainActivity1")
                    setShowBeanAndRefresh(true)
                    return
                }

                //首页界面存在
                if (ActivityCollector.isActivityExist(MainActivity::class.java)) {
                    if (TextUtils.isEmpty(UserSessionStore.instance.token)) {
                        currentActivity?.startActivity(Intent(this,LoginActivity::class.java))
                    } else {
                        currentActivity?.startActivity(Intent(this, BeanActivity::class.java))
                    }
                } else {
                    LogUtils.a("MainActivity2")
                    // With no MainActivity left, a fresh one is started with showBeanActivity=true
                    // in its extras; onStart, or onNewIntent for a reused instance, reads that
                    // flag and opens the bean screen or login.
                    val intent2 = Intent(this, MainActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("showBeanActivity", true)
                    intent2.putExtras(bundle)
                    intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent2)

                }
            }
        }
    }

    /**
     * Shown only when notifications are disabled for the app. The popup cannot be closed by
     * touching outside or pressing back, so the user must choose a button; "前往" opens the app's
     * system settings page, while the cancel listener does nothing.
     */
    private fun showNotificationDialog() {
        //是否开启通知
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoDismiss(true)
                .asCustom(
                    ConfirmPopupView(this)
                        .bindLayout(R.layout.common_popup)
                        .setTitleContentWithBtn(
                            "温馨提示",
                            "检测到您没有打开通知权限，是否去打开",
                            "不需要", "前往"
                        )
                        .setListener(object : OnConfirmListener {
                            override fun onConfirm() {
                                val localIntent = Intent()
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // On API 9 and above, the app details settings action with a
                                // package: URI is used; the older branch names the settings
                                // activity class directly.
                                if (Build.VERSION.SDK_INT >= 9) {
                                    localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    localIntent.data = Uri.fromParts("package", this@MainActivity.packageName, null)
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    localIntent.action = Intent.ACTION_VIEW
                                    localIntent.setClassName(
                                        "com.android.settings",
                                        "com.android.settings.InstalledAppDetails"
                                    )
                                    localIntent.putExtra(
                                        "com.android.settings.ApplicationPkgName",
                                        this@MainActivity.packageName
                                    )
                                }
                                startActivity(localIntent)
                            }
                        }, OnCancelListener { })
                )
                .show()
        }
    }

    private fun requestStoragePermissions() {
        AndPermission.with(this).runtime().permission(
            storagePermissions
        ).onGranted(Action<List<String>> { }).onDenied(Action<List<String>> { }).start()
    }

    /**
     * Runs when the existing instance is reused, for example by the CLEAR_TOP relaunch in
     * handlePushIntent. Extras are read from newIntent itself, because getIntent still returns the
     * earlier intent, or null once onStart has cleared it.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)

        val bundle = newIntent?.extras
        // Without extras the flag keeps its previous value, so a pending bean request left from an
        // earlier login detour is not lost.
        if (bundle != null) {
            showBeanActivity = bundle.getBoolean("showBeanActivity", false)
        }

        if (showBeanActivity) {
            openBeanOrLogin()
        }

        val chooseMyCartFragment = bundle?.getBoolean("chooseMyCartFragment", false) ?: false
        val pos = bundle?.getInt("pos", 0) ?: 0
        // The cart choice goes through the navigation bar, so navListener applies its login check.
        // Otherwise pos 0 to 3 select home, welfare, cart and my directly through showFragment,
        // and other values leave the current fragment.
        if (chooseMyCartFragment) {
            selectedTabIndex = 2
            selectedTabId = R.id.tab_my_cart
            main_navigation.selectedItemId = selectedTabId
        } else {
            when (pos) {
                0 -> showFragment(homeFragment ?: HomeFragment().also { homeFragment = it })
                1 -> showFragment(welfareFragment ?: WelfareFragment().also { welfareFragment = it })
                2 -> showFragment(cartFragment ?: MyCartFragment().also { cartFragment = it })
                3 -> showFragment(myFragment ?: MyFragment().also { myFragment = it })
                else -> Unit
            }
        }

        // Checks for updates again each time the activity is brought back with a new intent.
        checkAppUpdate()
    }

    /**
     * Skips the request while an update dialog is already showing, so a second dialog is not
     * stacked on top of it.
     */
    fun checkAppUpdate() {
        //检查版本更新
        val dialog = UpgradeDialogUtil.instance!!.dialog
        if (dialog != null && dialog.isShowing) return
        presenter?.checkVersion(ConfigUtil.getVersion())
    }

    /**
     * With isAsk true, asks for fine location at runtime: a grant binds the location service,
     * while a denial tells the home fragment there is no location and offers the settings screen.
     * With isAsk false, it only checks: the service is bound if the permission is already held,
     * otherwise home gets null.
     */
    fun checkLocationPermission(isAsk: Boolean) {
        if (isAsk) {
            AndPermission.with(this).runtime().permission(locationPermissions)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        LogUtils.a("允许定位权限")
                        bindLocationService()
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        LogUtils.a("不允许定位权限")
                        homeFragment?.onLocationChanged(null)
                        showPermissionDialog(
                            getString(R.string.str_location_permissions_hint1),
                            locationRequestCode
                        )
                    }
                })
                .start()
        } else {
            val hasLocationPermission =
                AndPermission.hasPermissions(this, locationPermissions)
            if (hasLocationPermission) {
                bindLocationService()
            } else {
                homeFragment?.onLocationChanged(null)
            }
        }
    }

    /**
     * Builds the shared tips dialog and then replaces its listener, so only the latest caller's
     * requestCode is used. Confirm opens the app's settings page for a result, and
     * onActivityResult uses that code to retry: locationRequestCode asks for location again, and 3
     * re-runs showAppVersion.
     */
    private fun showPermissionDialog(message: String, requestCode: Int) {
        TipsDialogUtil.instance!!.onCreateDialog(
            this,
            "权限禁用",
            message,
            "去设置", "暂不设置"
        )
        TipsDialogUtil.instance.mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.instance!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.instance!!.dismissDialog()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * For the two settings codes, resultCode is not checked, so the retry runs however the
     * settings screen was left. Installing after the unknown-sources screen needs RESULT_OK, API
     * 26 or higher, and the install permission now granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (locationRequestCode == requestCode) {
            checkLocationPermission(true)
        }
        if (3 == requestCode) {
            appVersion?.let { showAppVersion(it) }
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                installRequestCode -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (this.packageManager.canRequestPackageInstalls()) {
                            InstallUtils.installApp(this)
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets the flag, then posts the open to run 500 ms later on the looper of the calling thread;
     * runOnUiThread runs the block at once when that thread is already the main thread.
     */
    fun setShowBeanAndRefresh(flag: Boolean) {
        showBeanActivity = flag
        val handler = Handler()
        val runnable = Runnable {
            runOnUiThread {
                openBeanOrLogin()
            }
        }
        handler.postDelayed(runnable, 500)
    }

    /**
     * When the token is empty, login opens and showBeanActivity stays true. The next onStart
     * without extras keeps the flag, so returning from login retries, and the bean screen opens
     * once a token exists.
     */
    private fun openBeanOrLogin() {
        if (TextUtils.isEmpty(UserSessionStore.instance.token)) {
            openLogin()
        } else {
            startActivity(BeanActivity::class.java)
            showBeanActivity = false
        }
    }

    /**
     * Starts login with an empty extras bundle.
     */
    private fun openLogin() {
        val intent = Intent()
        intent.setClass(this, LoginActivity::class.java)
        val bundle = Bundle()
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Reads chooseMyCartFragment from the launch intent. When it is true, the cart item is
     * selected, which runs navListener and so the login check. Otherwise the home fragment is
     * shown directly. The home fragment is created in both cases.
     */
    private fun setupBottomNavigation() {
        val bundle = intent.extras
        val chooseMyCartFragment = bundle?.getBoolean("chooseMyCartFragment", false) ?: false
        // 加载app更新信息
        presenter?.checkVersion(ConfigUtil.getVersion())

        // A null tint list keeps the icons' own drawable colours instead of tinting them.
        main_navigation.itemIconTintList = null // 使用默认的颜色
        main_navigation.itemTextAppearanceActive = R.style.bottom_selected_text
        main_navigation.itemTextAppearanceInactive = R.style.bottom_normal_text
        main_navigation.setOnNavigationItemSelectedListener(navListener)

        val initialFragment = homeFragment ?: HomeFragment().also { homeFragment = it }
        if (chooseMyCartFragment) {
            selectedTabIndex = 2
            selectedTabId = R.id.tab_my_cart
            main_navigation.selectedItemId = selectedTabId
        } else {
            showFragment(initialFragment)
        }

        // The button starts hidden with 5 dp padding. It is placed at left = screen width − 70 dp
        // and top = screen height − 280 dp, with a size of 70 dp. For example, at a density of 3
        // on a 1080 px wide screen, 70 dp is 210 px, so left = 870 px.
        welfareBtn = ImageView(this).apply {
            val padding = QMUIDisplayHelper.dp2px(this@MainActivity, 5)
            setPadding(padding, padding, padding, padding)
            setImageResource(R.drawable.ic_welfare_btn)
            visibility = View.GONE
        }.also {
            SonnyJackDragView.Builder()
                .setActivity(this)
                .setDefaultLeft( ScreenUtils.getScreenWidth() - QMUIDisplayHelper.dp2px(it.context, 70))
                .setDefaultTop(ScreenUtils.getScreenHeight() - QMUIDisplayHelper.dp2px(it.context, 280))
                .setNeedNearEdge(true)
                .setSize(QMUIDisplayHelper.dp2px(it.context, 70))
                .setView(it)
                .build()
        }.also {btn ->
            btn.clickListener {
                // Coupons need a session; with no token, login opens instead.
                if (TextUtils.isEmpty(UserSessionStore.instance.token)) {
                    openLogin()
                } else {
                    startActivity(CouponManagerActivity::class.java)
                }
            }
        }
    }

    /**
     * Core tab switch. The first time a fragment is shown, the current one is hidden and the new
     * one is added. Later, it is shown and the current one hidden. Then the tab index, tab id,
     * status bar type and welfare button follow the fragment. For example, the welfare fragment
     * gives index 1, id tab_vip, bar type 5 and a visible button.
     */
    private fun showFragment(fragment: BaseFragment) {
        // 被选中的fragment和当前的fragment一致时忽略
        if (currentFragment == fragment) return
        // Unread dots are refreshed on every real switch, not only in onResume.
        refreshMsgTypes()
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            currentFragment?.let { transaction.hide(it) }
            transaction.add(R.id.main_frame_layout, fragment).commit()
        } else {
            // An already-added fragment implies currentFragment is set, because only this method
            // adds fragments and it always records the one it shows.
            transaction.hide(currentFragment!!).show(fragment).commit()
        }
        // Home uses the stored statusBarType so that a type set through updateStatusBarType
        // survives leaving the tab and coming back.
        if (fragment == homeFragment) {
            selectedTabIndex = 0
            selectedTabId = R.id.tab_home
            setStatusBarType(statusBarType)
            welfareBtn?.visibility = View.GONE
        } else if (fragment == vipFragment) {
            selectedTabIndex = 1
            selectedTabId = R.id.tab_vip
            setStatusBarType(2)
            welfareBtn?.visibility = View.GONE
        } else if (fragment == welfareFragment) {
            selectedTabIndex = 1
            selectedTabId = R.id.tab_vip
            setStatusBarType(5)
            welfareBtn?.visibility = View.VISIBLE
        } else if (fragment == cartFragment) {
            selectedTabIndex = 2
            selectedTabId = R.id.tab_my_cart
            setStatusBarType(4)
            welfareBtn?.visibility = View.GONE
        } else if (fragment == myFragment) {
            selectedTabIndex = 3
            selectedTabId = R.id.tab_my
            setStatusBarType(1)
            welfareBtn?.visibility = View.GONE
        } else {
            selectedTabIndex = 0
            selectedTabId = main_navigation.selectedItemId
            setStatusBarType(1)
            welfareBtn?.visibility = View.GONE
        }
        currentFragment = fragment
    }

    /**
     * Ignored unless home is current, so other tabs cannot overwrite home's status bar type.
     */
    fun updateStatusBarType(type: Int) {
        if (currentFragment == homeFragment) {
            statusBarType = type
            setStatusBarType(statusBarType)
        }
    }

    /**
     * Shows the my tab; used by onMessageEvent.
     */
    fun showMyFragment(position: Int) {
        selectedPosition = position
        showFragment(myFragment ?: MyFragment().also { myFragment = it })
    }

    /**
     * Always returns true, so the tapped item is marked selected. For the cart while logged out,
     * login opens and the old fragment stays visible. onResume then sets selectedItemId back to
     * selectedTabId, which runs this listener again, and showFragment returns early because that
     * fragment is already current.
     */
    private val navListener: BottomNavigationView.OnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.tab_my -> {
                    showFragment(myFragment ?: MyFragment().also { myFragment = it })
                }

                R.id.tab_my_cart -> {
                    val fragment = cartFragment ?: MyCartFragment().also { cartFragment = it }
                    if (TextUtils.isEmpty(UserSessionStore.instance.token)){
                        val intent = Intent()
                        intent.setClass(this, LoginActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }else {
                        showFragment(fragment)
                    }
                }

                R.id.tab_vip -> {
                    showFragment(welfareFragment ?: WelfareFragment().also { welfareFragment = it })
                }

                else ->
                    showFragment(homeFragment ?: HomeFragment().also { homeFragment = it })
            }
            true
        }

    /**
     * Uses commitAllowingStateLoss because it runs in onDestroy, after state has been saved, when
     * a plain commit would throw IllegalStateException.
     */
    private fun removeFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { transaction.remove(it) }
        homeFragment?.let { transaction.remove(it) }
        cartFragment?.let { transaction.remove(it) }
        vipFragment?.let { transaction.remove(it) }
        welfareFragment?.let { transaction.remove(it) }
        myFragment?.let { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Consumes the intent's showBeanActivity extra once, then clears the intent so later restarts
     * do not act on it again; with no intent, the flag keeps whatever value it already had.
     */
    override fun onStart() {
        super.onStart()
        val bundle = intent?.extras
        if (bundle != null) {
            showBeanActivity = bundle.getBoolean("showBeanActivity", false)
        }
        if (showBeanActivity) {
            openBeanOrLogin()
        }

        this.intent = null
    }

    /**
     * Refreshes unread dots and puts the navigation bar back on the tab that showFragment last
     * recorded.
     */
    override fun onResume() {
        super.onResume()
        refreshMsgTypes()
        if (main_navigation.selectedItemId != selectedTabId) {
            main_navigation.selectedItemId = selectedTabId
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnectServices()
        KeyboardUtils.fixSoftInputLeaks(this)
        removeFragments()
    }

    /**
     * Drops the support library's saved fragment state, so a recreated activity starts with new
     * fragment references instead of restored fragments that these fields would not track.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putParcelable("android:support:fragments", null)
    }

    /**
     * Exits on two back presses within 2000 ms. For example, a press at 10000 ms shows the toast;
     * a press at 11500 ms differs by 1500 and exits; a press at 12500 ms would show the toast
     * again and restart the window.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                finish()
                System.exit(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    fun showLoading(show: Boolean) {
        isShowLoading(view_loading_main, show)
    }

    /**
     * One unread count above zero is enough to show the dots; an empty list, or all counts at
     * zero, hides them.
     */
    override fun showMsgTypes(types: ArrayList<MsgTypeBean>) {
        if (types.isEmpty()) {
            setMsgDots(false)
        } else {
            var hasUnread = false
            for (msg in types) {
                if (msg.unread_num > 0) {
                    hasUnread = true
                    break
                }
            }
            setMsgDots(hasUnread)
        }
    }

    /**
     * Called from onResume and from every showFragment switch.
     */
    fun refreshMsgTypes() {
        presenter!!.loadMsgTypes()
    }

    /**
     * Only the home and my fragments show the unread dot, and only once they have been created.
     */
    private fun setMsgDots(show: Boolean) {
        homeFragment?.setMsgPotVisible(show)
        myFragment?.setMsgDotVisible(show)
    }

    /**
     * When both update flags are at or below zero, or the description or link is empty, any
     * downloaded APK is deleted and nothing is shown. Otherwise storage is requested; on a grant,
     * force wins over prompt. For example, force=1 with prompt_update=1 shows the force dialog,
     * and force=0 with prompt_update=1 shows the prompt dialog. On a denial, the settings screen
     * opens with code 3, and onActivityResult re-runs this with the cached appVersion.
     */
    override fun showAppVersion(bean: AppVersionBean) {
        appVersion = bean
        if (appVersion == null) {
            InstallUtils.removeApkFile(this)
            return
        }
        if (appVersion!!.info.prompt_update <= 0  && appVersion!!.info.force <= 0) {
            InstallUtils.removeApkFile(this)
            return
        }
        if (TextUtils.isEmpty(bean.info.new_desc) || TextUtils.isEmpty(bean.info.new_link)) {
            InstallUtils.removeApkFile(this)
            return
        }
        //读写权限判断
        AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
            .onGranted(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    if (bean.info.force > 0) {
                        //强制更新
                        showForceUpdateDialog(appVersion!!)
                    } else if (bean.info.prompt_update > 0) {
                        //提示更新
                        showPromptUpdateDialog(appVersion!!)
                    }
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    showPermissionDialog(
                        getString(R.string.str_file_read_write_hint),
                        3
                    )
                }
            }).start()
    }

    /**
     * The button reads install when an APK already exists. Confirm installs it, or starts
     * DownLoadService as a started service with the link, which gives this dialog no progress. The
     * dialog is dismissed after either choice, and on cancel.
     */
    private fun showPromptUpdateDialog(bean: AppVersionBean) {
        UpgradeDialogUtil.instance!!.onCreatePromptDialog(
            this,
            bean.info.new_desc,
            if (InstallUtils.isApkFileExists(this)) "立即安装" else "立即升级"
        )
        UpgradeDialogUtil.instance.mTipsListener = object : UpgradeDialogUtil.TipsListener {
            override fun onConfirm(tvMessage: TextView) {
                if (InstallUtils.isApkFileExists(this@MainActivity)) {
                    installApk()
                } else {
                    val binder = Intent(this@MainActivity, DownLoadService::class.java)
                    binder.putExtra("download", bean.info.new_link)
                    this@MainActivity.startService(binder)
                }
                UpgradeDialogUtil.instance!!.dismissDialog()
            }

            override fun onCancel() {
                UpgradeDialogUtil.instance!!.dismissDialog()
            }

            override fun onLinkWeb() {
            }
        }
    }

    /**
     * The force dialog is never dismissed here, and cancel does nothing. Confirm installs an
     * existing APK or downloads through the bound service with progress shown on the dialog; the
     * link action opens new_link in an ACTION_VIEW activity.
     */
    private fun showForceUpdateDialog(bean: AppVersionBean) {
        UpgradeDialogUtil.instance!!.onCreateForceDialog(
            this,
            bean.info.new_desc,
            bean.info.new_link,
            if (InstallUtils.isApkFileExists(this)) "立即安装" else "马上更新"
        )
        UpgradeDialogUtil.instance.mTipsListener = object : UpgradeDialogUtil.TipsListener {
            override fun onConfirm(tvMessage: TextView) {
                if (InstallUtils.isApkFileExists(this@MainActivity)) {
                    installApk()
                } else {
                    downloadApk(tvMessage, bean)
                }
            }

            override fun onLinkWeb() {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val content_url = Uri.parse(bean.info.new_link)
                intent.data = content_url
                startActivity(intent)
            }

            override fun onCancel() {
            }
        }
    }

    /**
     * On API 26 and above, installing needs the install-unknown-apps permission. Without it, the
     * matching settings screen opens for installRequestCode, and onActivityResult installs after a
     * RESULT_OK return.
     */
    private fun installApk() {
        // 8.0以上安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.packageManager.canRequestPackageInstalls()) {
                InstallUtils.installApp(this)
            } else {
                val packageURI = Uri.parse("package:" + packageName)
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, installRequestCode)
            }
        } else {
            InstallUtils.installApp(this)
        }
    }

    /* ================================ 更新服务========================================== */
    private fun downloadApk(tvMessage: TextView, bean: AppVersionBean) {
        // Binds DownLoadService with the link as an extra. On connect, it registers a listener
        // that writes progress into the dialog's TextView on the UI thread, for example 42 becomes
        // "玩儿命下载中 42%", and finishing starts the install.
        val binder = Intent(this, DownLoadService::class.java)
        binder.putExtra("download", bean.info.new_link)
        val previousConnection = downloadConnection
        downloadConnection = object : ServiceConnection {
            override fun onServiceConnected(
                componentName: ComponentName?, `object`: IBinder?
            ) {
                downLoadService = (`object` as DownLoadService.DownLoadBinder).getService()
                downLoadService!!.setResultCallback(object : DownloadListener {
                    override fun onStartDownload() {
                        runOnUiThread { tvMessage.text = "玩儿命下载中 0%" }
                    }

                    override fun onProgress(progress: Int) {
                        runOnUiThread { tvMessage.text = "玩儿命下载中 ${progress}%" }
                    }

                    override fun onFinishDownload() {
                        runOnUiThread {
                            installApk()
                            tvMessage.text = "立即安装"
                        }
                    }

                    override fun onFail(errorInfo: String) {
                        runOnUiThread { tvMessage.text = "更新失败" }
                    }
                })
            }

            override fun onServiceDisconnected(componentName: ComponentName?) {}
        }
        bindService(binder, downloadConnection!!, Context.BIND_AUTO_CREATE)
        // The previous connection is unbound only after the new bind, so a repeated tap replaces
        // the callback without leaving the service with no binding in between.
        previousConnection?.let { unbindService(it) }
    }

    /**
     * The methods from here to selectTab are thin public wrappers for callers outside this
     * activity.
     */
    fun handleForceUpdate() = checkAppUpdate()

    fun startLocation(needsLoad: Boolean) = checkLocationPermission(needsLoad)

    fun beforeLocationPick() = disconnectServices()

    fun setStatusBarMode(mode: Int) = updateStatusBarType(mode)

    // The personal centre (0) and the store centre (1) switch to each other through these two.
    fun switchTab(position: Int) = showFragment(if (position == 0) personalFragment ?: com.fenvitia.BeanLife.view.my.MyFragment().also { personalFragment = it } else storeFragment ?: MyStoreFragment().also { storeFragment = it })

    fun selectTab(position: Int) = switchTab(position)

    fun attachPresenter(presenter: MainContract.MainPresenter?) {
        this.presenter = presenter
    }

    /* ================================ 定位服务========================================== */
    private fun bindLocationNotice(){
        // Must run after locationBinder is assigned, which onServiceConnected does just before
        // calling this. On success, the fix is stored on the application object and passed to home
        // and cart; on failure, only home is told, with null.
        locationService = locationBinder!!.getService() as LocationService
        locationService!!.setNoticeListener(object :
            LocationService.onLocationNoticeListener {
            override fun locationSuccess(bean: LocationBean) {
                showLoading(false)
                FenviTiaApp.getAppSelf().lat = bean.lat
                FenviTiaApp.getAppSelf().lng = bean.lng
                FenviTiaApp.getAppSelf().location = bean.location
                homeFragment?.onLocationChanged(bean)
                cartFragment?.onLocationChanged(bean)
            }

            override fun locationFail() {
                showLoading(false)
                homeFragment?.onLocationChanged(null)
            }
        })
    }


    /**
     * Builds a new connection on each call. The notice listener is registered before
     * startLocation, so the first result has a receiver; the loading view stays up until success
     * or failure hides it.
     */
    fun bindLocationService() {
        locationConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                locationBinder = service as LocationService.LocationBinder
                showLoading(true)
                bindLocationNotice()
                locationBinder!!.startLocation()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                showLoading(false)
                ToastUtils.showShort("定位异常，请重启app")
            }
        }
        bindService(Intent(this, LocationService::class.java), locationConnection!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Unbinds whichever connections exist and nulls every service reference, so a second call does
     * nothing more; used by onDestroy and beforeLocationPick.
     */
    fun disconnectServices(){
        locationService?.let {
            locationService = null
        }
        locationConnection?.let {
            unbindService(it)
            locationConnection = null
        }
        downLoadService?.let {
            downLoadService = null
        }
        downloadConnection?.let {
            unbindService(it)
            downloadConnection = null
        }
        locationBinder = null
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     * [EventMessage] Object
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<Int>) {
        // 不同的code执行不同业务逻辑
        when (event.code) {
            // selectedTabId is set to tab_my before switching, so the onResume re-sync keeps the
            // bar on that tab; the event data is the position passed on to showMyFragment.
            EventCode.EVENT_CHANGE_MY_FRAGMENT -> {
                selectedTabId = R.id.tab_my
                showMyFragment(event.data!!.toInt())
            }
            else -> {}
        }
    }

    // 注册 EventBus
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
