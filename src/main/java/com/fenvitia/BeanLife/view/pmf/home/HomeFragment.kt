/*
 * Runs the home tab: a list with banner, store categories, a nearby-store section and a paged
 * store list, all fed by a presenter using the device coordinates held by FenviTiaApp. On view
 * creation it builds the presenter, wires the views, then checks the location, either loading data
 * at once or asking MainActivity to locate first. The presenter calls back into the show methods,
 * which fill HomeAdapter and switch the screen from its error style to its content style. The
 * shared fields page, needsLoad and errorPending carry paging, location-request and error-display
 * state between these callbacks, so the order of refresh, load-more and error calls matters.
 */
package com.fenvitia.BeanLife.view.pmf.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BannerListBean
import com.fenvitia.BeanLife.data.bean.LocationBean
import com.fenvitia.BeanLife.data.bean.StoreBean
import com.fenvitia.BeanLife.data.bean.StoreClassBean
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.browser.BrowserActivity
import com.fenvitia.BeanLife.view.home.location.LocationActivity
import com.fenvitia.BeanLife.view.home.scan.ScanningActivity
import com.fenvitia.BeanLife.view.msg.MessageActivity
import com.fenvitia.BeanLife.view.pmf.home.homeClass.HomeClassActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity
import com.fenvitia.BeanLife.view.pmf.home.search.SearchActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_pmf_home.*

class HomeFragment : BaseFragment(), HomeContract.HomeView {

    // Assigned only through setPresenter; refreshData returns early while it is still null, but
    // the listeners use it with !! and assume it is set.
    private var presenter: HomeContract.HomePresenter? = null
    // Zero in either coordinate means no usable fix yet; checkLocation and refreshData only load
    // stores when both are above zero.
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    private var adapter: HomeAdapter? = null
    private var location: LocationBean? = null
    // Separates the return from the system app-settings screen from the location picker result,
    // which uses request code 100.
    private val settingsRequestCode = 1021
    // Next store-list page to request; reset to 1 on each refresh and advanced in showMoreStores
    // only after a full page of 10 arrives.
    private var page = 1
    // Passed to MainActivity.startLocation and then cleared, so only the first attempt after a
    // pull-to-refresh or retry carries true.
    private var needsLoad = true
    // Cleared by either branch of showErrorState, so the error view can appear only if neither
    // content nor an error has been shown before.
    private var errorPending = true

    override fun setPresenter(presenter: HomeContract.HomePresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pmf_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructed presenter is not stored here; the field is filled only if setPresenter
        // is called back.
        HomePresenterImpl(DataSourceImp.getInstance(), this)

        // Views and the adapter must exist before checkLocation, because it may call refreshData,
        // which touches recyclerView, tv_location and the adapter.
        initViews()

        checkLocation()
    }

    private fun initViews() {
        tv_location.text = "定位中"
        // Tapping the location label opens the location picker only after the location permissions
        // are granted; denial shows the settings dialog instead.
        ll_location.clickListener {
            AndPermission.with(activity).runtime().permission(locationPermissions)
                .onGranted {
                    (activity!! as MainActivity).beforeLocationPick()
                    startActivityForResult(LocationActivity::class.java, 100)
                }
                .onDenied {
                    showPermissionDialog()
                }
                .start()
        }

        // 消息
        rl_msg.clickListener {
            startActivity(MessageActivity::class.java)
        }

        // Pull-to-refresh restarts from page 1 and re-arms the location request; load-more asks
        // for the current value of page, which showMoreStores has already advanced.
        qm_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                LogUtils.a("onLoadMore", page)
                presenter!!.loadMoreStores(lng, lat, 0, page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                LogUtils.a("refreshData()-2")
                needsLoad = true
                refreshData()
            }

        })

        recyclerView.setLayoutManager(LinearLayoutManager(activity!!))
        adapter = HomeAdapter(activity!!)
        adapter!!.setShowDataNull(false)
        // Paging is driven by the refresh layout's load-more, not the list's own, except when
        // showNetworkError turns it on to show the end state.
        recyclerView.setLoadMoreEnable(false)
        recyclerView.setAdapter(adapter)

        adapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<StoreBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, v: View?, data: StoreBean?) {
                if (data == null) {
                    return
                }
                StoreDetailPageActivity.start(requireActivity(), data.id)
            }
        })

        adapter!!.setListener(object : HomeAdapter.Listener {
            override fun onTopItemClick(position: Int) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                // Position 0 opens search; any other position needs the camera permission before
                // scanning.
                if (position == 0) {
                    startActivity(SearchActivity::class.java)
                } else {
                    AndPermission.with(activity).runtime().permission(Manifest.permission.CAMERA).onGranted {
                        startActivity(ScanningActivity::class.java)
                    }.onDenied {
                        ToastUtils.showShort(getString(R.string.str_camera_permissions_hint))
                    }.start()
                }
            }

            override fun onBannerUrlClick(links: String?) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                // Only links beginning with "http" are opened, which also covers https; empty or
                // other links are ignored.
                if (!links.isNullOrEmpty() && links.startsWith("http")) {
                    val bundle = Bundle()
                    bundle.putString("links", links)
                    startActivity(BrowserActivity::class.java, bundle)
                }
            }

            override fun onClassClick(typeId: Int) {
                val bundle = Bundle()
                bundle.putInt("type", typeId)
                bundle.putDouble("lat", lat)
                bundle.putDouble("lng", lng)
                startActivity(HomeClassActivity::class.java, bundle)
            }

            override fun onBuyClick(bean: StoreBean) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("storeId", bean.id)
                bundle.putString("storeName", bean.name)
                bundle.putString("storeLogo", bean.logo)
                startActivity(PayOrderActivity::class.java, bundle)
            }

            override fun onStoreItemClick(bean: StoreBean) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                StoreDetailPageActivity.start(requireActivity(), bean.id)
            }

        })
    }


    // A property initialiser, so the array exists from construction even though it is declared
    // below initViews.
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    private fun showPermissionDialog() {
        // The dialog lives in a shared singleton, so it and its listener are created once and
        // reused; later calls only show it again if it is hidden.
        if (TipsDialogUtil.getInstance().dialog == null) {
            TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "权限禁用", getString(R.string.str_location_permissions_hint1), "去设置", "暂不设置")
            TipsDialogUtil.getInstance().mTipsListener = object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                // Sends the user to this app's system settings page; the result comes back under
                // settingsRequestCode and permissions are checked again there.
                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", activity!!.packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, settingsRequestCode)
                }
            }
        }
        if (!TipsDialogUtil.getInstance().dialog!!.isShowing) {
            TipsDialogUtil.getInstance().dialog!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // After returning from settings, permissions are requested again; if still denied the
            // dialog reappears, so the user can loop until granting or cancelling.
            settingsRequestCode -> {//从手机设置界面返回
                AndPermission.with(activity).runtime().permission(locationPermissions)
                .onGranted {
                    (activity!! as MainActivity).beforeLocationPick()
                    startActivityForResult(LocationActivity::class.java, 100)
                }
                .onDenied {
                    showPermissionDialog()
                }
                .start()
            }
            // The location picker result: a true "location" extra means a location was chosen, so
            // coordinates are re-read and data reloaded; a missing intent or false does nothing.
            100 -> {
                if (data != null) {
                    val location = data.getBooleanExtra("location", false)
                    if (location) {
                        checkLocation()
                    }
                }
            }
        }
    }

    private fun checkLocation() {
        // Skipped while the fragment is hidden, so a hidden tab does not start loading or
        // locating.
        if(isHidden){
            return
        }
        lat = FenviTiaApp.getAppSelf().lat
        lng = FenviTiaApp.getAppSelf().lng
        // For example lat 0.0 and lng 0.0 at first launch go to the else branch and request a
        // location fix instead of loading stores.
        if (lat > 0 && lng > 0) {
            LogUtils.a("refreshData()-0")
            refreshData()
        } else {
            LogUtils.a("refreshData()-xx")
            (activity!! as MainActivity).startLocation(needsLoad)
            // Only the first call after needsLoad is re-armed passes true to startLocation.
            needsLoad = false
        }
    }

    fun onLocationChanged(location: LocationBean?) {
        // A non-null location triggers a full reload; the bean is kept in the location field but
        // refreshData reads coordinates from FenviTiaApp, not from it.
        if (location != null) {
            this.location = location
            LogUtils.a("refreshData()-1")
            refreshData()
        } else {
            // With no fix, the label returns to its locating text and only the banner and
            // categories load, leaving the store sections as they were.
            tv_location.text = "定位中"
            presenter!!.loadBanner("0", "2")
            presenter!!.loadStoreClasses()
        }
    }


    override fun refreshData() {
        if (presenter == null) {
            return
        }
        // Load-more on the list is turned off at each refresh; only showNetworkError turns it back
        // on.
        recyclerView.setLoadMoreEnable(false)
        lat = FenviTiaApp.getAppSelf().lat
        lng = FenviTiaApp.getAppSelf().lng
        LogUtils.a(lat.toString(), lng.toString())
        // Resetting to 1 makes the following showMoreStores replace the list instead of appending
        // to it.
        page = 1
        if (lat > 0 && lng > 0) {
            tv_location.text = FenviTiaApp.getAppSelf().location
            presenter!!.loadBanner("0", "2")
            presenter!!.loadStoreClasses()
            presenter!!.loadStores(lng,lat)
            // The first page is requested here, so a refresh issues four presenter calls whose
            // callbacks can arrive in any order.
            presenter!!.loadMoreStores(lng, lat, 0, page)
        } else {
            presenter!!.loadBanner("0", "2")
            presenter!!.loadStoreClasses()
        }
    }

    fun setMsgPotVisible(isVis: Boolean) {
        tv_msg_pot.visibility = if (isVis) View.VISIBLE else View.GONE
    }

    override fun showNetworkError() {
        // Shown only while the error view is hidden and no earlier content or error has cleared
        // errorPending.
        if (error_view.visibility == View.GONE && errorPending) {
            showErrorState(true)
        }
        // page equals 2 only after one full first page, so this case enables the list's load-more
        // just to mark its end.
        if (page == 2) {
            recyclerView.setLoadMoreEnable(true)
            recyclerView.loadMoreEnd()
        }
    }

    private fun showErrorState(isNet: Boolean) {
        if (isNet) {
            // Both branches clear errorPending, which stops later network errors from replacing
            // shown content with the error view.
            errorPending = false
            error_view.visibility = View.VISIBLE
            title_bar.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            icon_location.setImageResource(R.drawable.icon_dw_dark)
            tv_location.setTextColor(ContextCompat.getColor(activity!!, R.color.color_1C1C1C))
            iv_msg.setImageResource(R.drawable.icon_xx_dark)
            (activity!! as MainActivity).setStatusBarMode(1)

            // Retry re-arms the location request and re-runs the location check rather than
            // calling refreshData directly.
            tv_error_button.clickListener {
                needsLoad = true
                checkLocation()
            }

        } else {
            // Content style: list visible, error view gone, main-colour title bar with white icons
            // and status bar mode 3.
            recyclerView.visibility = View.VISIBLE
            errorPending = false
            error_view.visibility = View.GONE
            title_bar.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorMain))
            icon_location.setImageResource(R.drawable.icon_dw_white)
            tv_location.setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            iv_msg.setImageResource(R.drawable.icon_xx_white)
            (activity!! as MainActivity).setStatusBarMode(3)
        }
    }

    override fun showLoading(isShowLoading: Boolean) {
        this.isShowLoading(view_loading, isShowLoading)
        // Hiding the loader also ends any pull-to-refresh animation still running.
        if (!isShowLoading) {
            qm_refresh.finishRefresh()
        }
    }

    override fun showBanner(bean: BannerListBean) {
        // Each data callback switches to the content style before filling its adapter section and
        // redrawing the list.
        showContent()
        adapter!!.setBannerList(bean)
        recyclerView.notifyDataSetChanged()
    }

    override fun showStoreClass(bean: StoreClassBean) {
        showContent()
        adapter!!.setStoreClass(bean)
        recyclerView.notifyDataSetChanged()
    }

    override fun showStores(beans: ArrayList<StoreBean>) {
        showContent()
        adapter!!.setStoreList(beans)
        recyclerView.notifyDataSetChanged()
    }

    override fun showMoreStores(beans: ArrayList<StoreBean>) {
        showContent()
        // Page 1 replaces the list and ends the refresh animation; later pages append.
        if (page == 1) {
            qm_refresh.finishRefresh()
            adapter!!.setDatas(beans)
        } else {
            adapter!!.addDatas(beans)
        }
        // A page of exactly 10 means more may follow: for example 10 items on page 1 move page to
        // 2; if page 2 then returns 4, they are appended and load-more stops with page still 2.
        if (beans.size == 10) {
            qm_refresh.finishLoadMore(true)
            page++
        } else {
            qm_refresh.finishLoadMoreWithNoMoreData()
        }
        recyclerView.notifyDataSetChanged()
    }

    // Any successful data callback leaves the error state through this call.
    private fun showContent() {
        showErrorState(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
