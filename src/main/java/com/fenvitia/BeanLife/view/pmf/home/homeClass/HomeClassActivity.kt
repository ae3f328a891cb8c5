/*
 * Shows a paged list of nearby stores of one type, loaded through the presenter from coordinates
 * kept on the app object. Each resume reloads the list with the stored coordinates and binds
 * LocationService. When the service connects, its listener saves a new fix on the app object and
 * reloads. The reload button asks for location permissions and then starts locating through the
 * binder. A reload resets paging to page 1, and every non-empty result advances it. onPause
 * detaches the listener and unbinds, so locating only works between resume and pause.
 */
package com.fenvitia.BeanLife.view.pmf.home.homeClass

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.service.LocationService
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.LocationBean
import com.fenvitia.BeanLife.data.bean.StoreBean
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class HomeClassActivity : BaseActivity(), HomeContract.HomeView {

    private var presenter: HomeContract.HomePresenter? = null
    private var adapter: StoreListAdapter? = null
    /**
     * Store type read from the "type" extra; getInt yields 0 when the key is absent, and the value
     * is passed unchanged to every loadStores call.
     */
    private var type = 0     //商家类型
    private var locationService: LocationService? = null
    private var serviceConnection: ServiceConnection? = null
    private var locationBinder: LocationService.LocationBinder? = null
    /**
     * Copied from the app object on each reload; the 0.0 defaults count as having no location.
     */
    private var lat = 0.0
    private var lng = 0.0
    /**
     * Next page to request: reset to 1 by reloadStores and incremented only after a non-empty
     * result.
     */
    private var page = 1   //分页


    override fun setPresenter(presenter: HomeContract.HomePresenter?) {
        this.presenter = presenter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_class)

        HomePresenterImpl(DataSourceImp.getInstance() as BeanApi, this)

        initTitleBar()
        initViews()
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.tv_title).text = "商家列表"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            finish()
        }
    }

    private fun initViews() {
        intent.extras?.let {
            type = it.getInt("type")
        }

        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).apply {
            setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
                override fun onMoveTarget(offset: Int) {

                }

                override fun onMoveRefreshView(offset: Int) {

                }

                override fun onRefresh() {
                    reloadStores()
                }

            })
        }


        findViewById<RefreshRecyclerView>(R.id.recyclerView).apply {
            setLayoutManager(LinearLayoutManager(this@HomeClassActivity))
        }
        adapter = StoreListAdapter(this)
        adapter!!.setEmptyView(R.layout.item_no_store_view)


        findViewById<RefreshRecyclerView>(R.id.recyclerView).apply {
            setOnRecyclerLoadMoreListener {
                // Load-more requests only after the pull-refresh scroller has stopped, so a
                // refresh and a load-more do not both fire. It sends the current page, which
                // showStores has already advanced.
                if (this@HomeClassActivity.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).mScroller.isFinished) {
                    LogUtils.a("onLoadMore", page)
                    presenter!!.loadStores(lng, lat, type, page)
                }
            }
        }

        adapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<StoreBean> {
            override fun onItemClick(v: RecyclerView.ViewHolder?, position: Int, itemView: View?, any: StoreBean?) {
                val data = any ?: return
                val bundle = Bundle()
                bundle.putString("storeId", data.id)
                //商家详情页
                data.id?.let {
                    StoreDetailPageActivity.start(this@HomeClassActivity, it)
                }
            }


        })

        adapter!!.setListener(object: StoreListAdapter.OnReloadListener{
            override fun onReloadClick(position: Int) {
                // Ignores rapid repeat taps before closing the screen.
                if (DoubleUtils.isFastDoubleClick()){
                    return
                }

                finish()
            }

        })


        //权限
        val locationPermissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS

        )


        // A granted permission leads to requestLocation, which does nothing unless the service
        // binder is connected. A denial only shows the hint toast.
        findViewById<TextView>(R.id.tv_reload).clickListener {
            //请求权限增加定位权限
            AndPermission.with(this)
                    .runtime()
                    .permission(locationPermissions)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            requestLocation()
                        }

                    })
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(data: List<String>) {
                            ToastUtils.showShort(getString(R.string.str_location_permissions_hint))
                        }

                    })
                    .start()
        }
    }


    fun onLocation(locationBean: LocationBean?) {
        reloadStores()
    }

    /**
     * Returns before resetting page while the presenter is unset. Otherwise it restarts at page 1,
     * so the next showStores replaces the list.
     */
    fun reloadStores() {
        lat = FenviTiaApp.getAppSelf().lat
        lng = FenviTiaApp.getAppSelf().lng

        if (presenter == null) {
            return
        }
        page = 1
        // Both coordinates must be strictly positive. With the 0.0 defaults, for example, the
        // error view is shown and no request is sent.
        if (!(lat > 0 && lng > 0)) {
            showError(true)
        } else {
            LogUtils.a("mPresenter!!.reqStoreList")
            presenter!!.loadStores(lng, lat, type, page)
        }
    }


    private fun showError(show: Boolean) {
        if (show) {
            findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_list).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.error_view).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_list).visibility = View.VISIBLE
        }
    }


    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * Hiding the loader also ends the pull-refresh animation. Both spinners therefore stop when a
     * request or location attempt finishes.
     */
    override fun showLoading(isShow: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), isShow)

        if (!isShow) {
            findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
        }
    }

    override fun showStores(stores: ArrayList<StoreBean>) {
        LogUtils.a("onStoreList")

        showError(false)
        // The adapter is attached on the first result. Until then neither rows nor the empty view
        // appear.
        if (findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter == null) {
            findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = adapter
        }

        if (stores.isEmpty()) {      //没有数据
            // An empty first page keeps load-more enabled, and an empty later page disables it. In
            // both cases page is not advanced.
            findViewById<RefreshRecyclerView>(R.id.recyclerView).setLoadMoreEnable(page == 1)

            findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
            return
        }
        if (page == 1) {
            // Page 1 replaces the rows and later pages append. This relies on page still holding
            // the number that was requested.
            adapter!!.setDatas(stores)
        } else {
            adapter!!.addDatas(stores)
        }

        findViewById<RefreshRecyclerView>(R.id.recyclerView).apply {
            setLoadMoreEnable(true)
            loadMoreEnd()
            notifyDataSetChanged()
        }
        // For example, the first result moves page from 1 to 2, and the next load-more requests
        // page 2.
        page++
    }

    /**
     * Results arrive through the listener set in onServiceConnected, not as a return value. Before
     * binding, or after onPause, the binder is null and the call does nothing.
     */
    fun requestLocation() {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }

        if (locationBinder != null) {
            showLoading(true)

            locationBinder!!.startLocation()

            LogUtils.a("startLocation")
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloads right away with coordinates from an earlier fix, before any new location
        // arrives.
        reloadStores()

        // onPause clears the connection, so each resume builds and binds a new one.
        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    locationBinder = service as (LocationService.LocationBinder)
                    locationService = locationBinder!!.service as LocationService
                    locationService!!.setNoticeListener(object : LocationService.onLocationNoticeListener {
                        override fun locationSuccess(locationBean: LocationBean) {
                            LogUtils.a("locationSuccess")
                            showLoading(false)
                            // The fix is stored on the app object first because reloadStores reads
                            // the coordinates from there, not from locationBean.
                            FenviTiaApp.getAppSelf().lat = locationBean.lat
                            FenviTiaApp.getAppSelf().lng = locationBean.lng
                            FenviTiaApp.getAppSelf().location = locationBean.location
                            onLocation(locationBean)
                        }

                        override fun locationFail() {
                            LogUtils.a("locationFail")
                            showLoading(false)
                            // A failed fix still reloads, using whatever coordinates the app
                            // object already holds.
                            onLocation(null)
                        }

                    })
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    ToastUtils.showShort("定位异常")
                    showLoading(false)
                    // Losing the service shows the error view in place of the list.
                    showError(true)
                }
            }
        }

        bindService(Intent(this, LocationService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onPause() {
        super.onPause()

        if (locationService != null) {
            // The listener is detached before unbinding so later location callbacks do not reach
            // the paused activity. Clearing the binder makes requestLocation do nothing until the
            // service connects again.
            locationService!!.setNoticeListener(null)
            locationService = null
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection!!)
            serviceConnection = null
        }
        locationBinder = null
    }
}
