/*
 * Lets the user choose a current location and reports to the caller whether one was chosen. Each
 * resume binds LocationService; the first connection starts a location fix, whose result sets the
 * city, city code and centre and then runs a 1000 m nearby POI search. Typing in the search box
 * runs keyword POI searches in the same city. onPoiSearched sends each result to the nearby or the
 * search list, depending on whether its query had a keyword. Tapping a saved address, nearby POI
 * or search result writes lat, lng and location into the FenviTiaApp instance, sets locationPicked
 * and finishes through onBackPressed.
 */
package com.fenvitia.BeanLife.view.home.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.service.LocationService
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AddressListBean
import com.fenvitia.BeanLife.data.bean.LocationBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.home.location.LocationContract.LocationPresenter
import com.fenvitia.BeanLife.view.home.location.LocationContract.LocationView
import com.fenvitia.BeanLife.view.home.location.city.ChooseCityActivity
import com.fenvitia.BeanLife.view.my.personal.address.edit.EditAddressActivity
import kotlinx.android.synthetic.main.activity_location.*

class LocationActivity : BaseActivity(), PoiSearch.OnPoiSearchListener, LocationView {

    // onCreate keeps no reference to the LocationPresenterImpl it builds, so this setter is the
    // only place presenter is assigned. Until it runs, every presenter call is skipped through the
    // safe call.
    override fun setPresenter(presenter: LocationPresenter?) {
        this.presenter = presenter
    }

    private var presenter: LocationPresenter? = null

    private var locationService: LocationService? = null

    private var serviceConnection: ServiceConnection? = null

    private var locationBinder: LocationService.LocationBinder? = null

    // Replaced by a new instance on every search. Nearby and keyword searches both report to this
    // activity's onPoiSearched.
    private lateinit var poiSearch: PoiSearch

    private var addressList: AddressListBean? = null

    // Sent back as the boolean "location" extra in onBackPressed. It becomes true only when an
    // item is tapped.
    private var locationPicked = false

    // Passed as the city of both POI queries. It stays empty until a location fix or a city choice
    // from ChooseCityActivity fills it.
    private var cityCode = ""

    private var nearbyPois: ArrayList<PoiItem> = arrayListOf()

    private var searchPois: ArrayList<PoiItem> = arrayListOf()

    // Centre of the search bounds until locationSuccess or onActivityResult replaces it; lng below
    // works the same way.
    private var lat: Double = 30.211738

    private var lng: Double = 120.211661

    // Tags the ChooseCityActivity launch so onActivityResult can tell its result apart.
    private val requestCode = 1101

    // Becomes false after the first successful fix. After that, rebinding in a later onResume no
    // longer locates automatically, and only the iv_location button starts a fix.
    private var locateOnConnect = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        LocationPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)
        initTopBar()
        initListeners()
    }

    // With no login token, the saved-address area shows the empty placeholder. Otherwise page 1 is
    // requested, and the answer arrives through showAddressList or onNetworkError.
    fun refreshAddress() {
        if (UserSessionStore.instance.token.isNullOrEmpty()) {
            addressList = null
            renderAddresses()
        } else {
            presenter?.getAddressList(1)
        }
    }

    private fun initTopBar() {
        tv_title.text = "当前位置"

        // The back arrow reports that nothing was picked, then finishes through the same result
        // path.
        iv_back.clickListener {
            locationPicked = false
            onBackPressed()
        }


        bt_right.text = "新增地址"
        bt_right.visibility = View.VISIBLE

        bt_right.clickListener {
            startActivity(EditAddressActivity::class.java)
        }
    }

    // Both the back key and every item tap end here. The result is always RESULT_OK with only the
    // boolean; the chosen place itself travels in the FenviTiaApp fields, not in the intent.
    override fun onBackPressed() {
        LogUtils.a("onBackPressed")
        val intent = Intent()
        val lat = FenviTiaApp.getAppSelf().lat
        val lng = FenviTiaApp.getAppSelf().lng
        intent.putExtra("location", locationPicked)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initListeners() {
        ll_city.clickListener {
            startActivityForResult(ChooseCityActivity::class.java, requestCode)
        }

        iv_location.clickListener {
            // Taps do nothing while unbound, which covers the time before the service connects and
            // the time after onPause.
            if (locationBinder != null) {
                if (DoubleUtils.isFastDoubleClick()) return@clickListener
                showLoading(true)
                locationBinder!!.startLocation()
                // The icon is swapped for a spinner, and locationSuccess or onServiceDisconnected
                // swaps them back.
                iv_location.visibility = View.INVISIBLE
                pb_location.visibility = View.VISIBLE
            }
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text brings back the normal view without searching.
                if (s.isNullOrEmpty()) {
                    ll_normal.visibility = View.VISIBLE
                    ll_search_list.visibility = View.GONE
                } else {
                    ll_normal.visibility = View.GONE
                    ll_search_list.visibility = View.VISIBLE
                    // Every edit starts a fresh asynchronous search, so typing "ab" searches for
                    // "a" and then "ab". Each answer replaces the search list when it arrives.
                    searchPois("$s")
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }


    @SuppressLint("SetTextI18n")
    private fun renderAddresses() {
        // Cleared first because this runs on every resume and after each reply; without it the
        // cards would pile up.
        ll_address.removeAllViews()
        // A null list covers both a logged-out user and a list that has not arrived yet.
        if (addressList == null || addressList!!.data.isNullOrEmpty())
            LayoutInflater.from(this).inflate(R.layout.content_location_address_empty, null)
                .also {
                    ll_address.addView(it)
                }
        else {
            // Only the first two addresses are shown. With three saved addresses, data[0] and
            // data[1] get cards and data[2] is not displayed.
            if (addressList!!.data.size > 0)
                addressList!!.data[0].also { data ->
                    LayoutInflater.from(this).inflate(R.layout.content_location_address, null)
                        .also { view ->
                            val tvAddress = view.findViewById<TextView>(R.id.tv_address)
                            val tvName = view.findViewById<TextView>(R.id.tv_name)
                            val tvPhone = view.findViewById<TextView>(R.id.tv_phone)
                            tvAddress.text =
                                "${data.province_name}${data.city_name}${data.region_name}${data.area_name}${data.address_info}"
                            tvName.text = data.receiver_name
                            tvPhone.text = data.receiver_mobile
                            view.clickListener {
                                FenviTiaApp.getAppSelf().lat = data.address_lat
                                FenviTiaApp.getAppSelf().lng = data.address_lng
                                // The label is the most specific non-empty name. With area_name
                                // empty and region_name "X", location becomes "X"; if both are
                                // empty, it becomes city_name.
                                FenviTiaApp.getAppSelf().location = if (data.area_name.isNullOrEmpty()) {
                                    if (data.region_name.isNullOrEmpty()) data.city_name else data.region_name
                                } else data.area_name
                                locationPicked = true
                                onBackPressed()
                            }
                            ll_address.addView(view)
                        }
                }
            // Same card and tap behaviour as the first address, built for the second entry.
            if (addressList!!.data.size > 1)
                addressList!!.data[1].also { data ->
                    LayoutInflater.from(this).inflate(R.layout.content_location_address, null)
                        .also { view ->
                            val tvAddress = view.findViewById<TextView>(R.id.tv_address)
                            val tvName = view.findViewById<TextView>(R.id.tv_name)
                            val tvPhone = view.findViewById<TextView>(R.id.tv_phone)
                            tvAddress.text =
                                "${data.province_name}${data.city_name}${data.region_name}${data.area_name}${data.address_info}"
                            tvName.text = data.receiver_name
                            tvPhone.text = data.receiver_mobile
                            view.clickListener {
                                FenviTiaApp.getAppSelf().lat = data.address_lat
                                FenviTiaApp.getAppSelf().lng = data.address_lng
                                FenviTiaApp.getAppSelf().location = if (data.area_name.isNullOrEmpty()) {
                                    if (data.region_name.isNullOrEmpty()) data.city_name else data.region_name
                                } else data.area_name
                                locationPicked = true
                                onBackPressed()
                            }
                            ll_address.addView(view)
                        }
                }
        }
    }


    // Fills ll_near from nearbyPois, or shows a "no nearby address" placeholder when it is null or
    // empty.
    private fun renderNearby() {
        ll_near.removeAllViews()
        if (nearbyPois.isNullOrEmpty())
            LayoutInflater.from(this).inflate(R.layout.content_location_address_empty, null)
                .also { view ->
                    view.findViewById<TextView>(R.id.tv_empty).text = "暂无附近地址"
                    ll_near.addView(view)
                }
        else {
            for (item in nearbyPois) {
                LayoutInflater.from(this).inflate(R.layout.content_location_near, null)
                    .also { view ->
                        val tvAddress = view.findViewById<TextView>(R.id.tv_address)
                        tvAddress.text = item.title
                        view.clickListener {
                            // A POI supplies its coordinates from latLonPoint and uses its title
                            // as the location label.
                            FenviTiaApp.getAppSelf().lat = item.latLonPoint.latitude
                            FenviTiaApp.getAppSelf().lng = item.latLonPoint.longitude
                            FenviTiaApp.getAppSelf().location = item.title
                            locationPicked = true
                            onBackPressed()
                        }
                        ll_near.addView(view)
                    }
            }
        }
    }


    // Same layout logic as renderNearby, but uses the search row layout and the ll_search_list
    // container.
    private fun renderSearchResults() {
        ll_search_list.removeAllViews()
        if (searchPois.isNullOrEmpty())
            LayoutInflater.from(this).inflate(R.layout.content_location_address_empty, null)
                .also { view ->
                    view.findViewById<TextView>(R.id.tv_empty).text = "暂无地址"
                    ll_search_list.addView(view)
                }
        else {
            for (item in searchPois) {
                LayoutInflater.from(this).inflate(R.layout.content_location_search, null)
                    .also { view ->
                        val tvAddress = view.findViewById<TextView>(R.id.tv_address)
                        tvAddress.text = item.title
                        view.clickListener {
                            FenviTiaApp.getAppSelf().lat = item.latLonPoint.latitude
                            FenviTiaApp.getAppSelf().lng = item.latLonPoint.longitude
                            FenviTiaApp.getAppSelf().location = item.title
                            locationPicked = true
                            onBackPressed()
                        }
                        ll_search_list.addView(view)
                    }
            }
        }
    }

    private fun searchBusinessAreas() {
        // An empty keyword with only a type filter is the signal that onPoiSearched uses to treat
        // these results as nearby ones.
        val query = PoiSearch.Query("", "商务住宅", cityCode)
        //这里设置每页最多返回多少条poiitem
        query.pageSize = 10
        //设置查第一页
        query.pageNum = 1
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // Limits results to within 1000 metres of the current lat/lng.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 1000)
        poiSearch.searchPOIAsyn()
    }

    private fun searchPois(keyWord: String) {
        // A keyword query with no type filter; the non-empty keyword sends its results to the
        // search list.
        val query = PoiSearch.Query(keyWord, "", cityCode)
        //这里设置每页最多返回多少条poiitem
        query.pageSize = 10
        //设置查第一页
        query.pageNum = 1
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // The bound is centred on the same lat/lng as the nearby search, with a radius of 0.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 0)
        poiSearch.searchPOIAsyn()
    }

    // Still renders whatever addressList already holds: the previous cards, or the empty
    // placeholder if it is null.
    override fun onNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
        renderAddresses()
    }

    override fun showLoading(b: Boolean) {
        isShowLoading(view_loading, b)
    }

    override fun showAddressList(bean: AddressListBean) {
        addressList = bean
        renderAddresses()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means an address added in EditAddressActivity shows up on
        // return.
        refreshAddress()

        // onPause sets this to null, so a new connection is built for each resume.
        if (serviceConnection == null)
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    locationBinder = service as LocationService.LocationBinder
                    locationService = locationBinder!!.service as LocationService
                    // The listener is attached on connect and detached in onPause, so fixes are
                    // only delivered while the activity is resumed.
                    locationService!!.setNoticeListener(object :
                        LocationService.onLocationNoticeListener {
                        override fun locationSuccess(locationBean: LocationBean) {
                            showLoading(false)
                            locateOnConnect = false
                            iv_location.visibility = View.VISIBLE
                            pb_location.visibility = View.GONE
                            tv_city.text = locationBean.city
                            tv_location.text = locationBean.location
                            cityCode = locationBean.cityCode.toString()
                            // Both are non-null-asserted, so a LocationBean without coordinates
                            // throws here.
                            lat = locationBean.lat!!
                            lng = locationBean.lng!!
                            // Must come after the assignments above, because the nearby search
                            // reads cityCode, lat and lng.
                            searchBusinessAreas()
                        }

                        override fun locationFail() {
                            showLoading(false)
                            iv_location.visibility = View.VISIBLE
                            pb_location.visibility = View.GONE
                        }

                    })
                    // Only the first connection after creation, or one made before any successful
                    // fix, starts locating on its own.
                    if (locateOnConnect) {
                        showLoading(true)
                        locationBinder!!.startLocation()
                        iv_location.visibility = View.INVISIBLE
                        pb_location.visibility = View.VISIBLE
                        LogUtils.a("startLocation")
                    }
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    showLoading(false)
                    iv_location.visibility = View.VISIBLE
                    pb_location.visibility = View.GONE
                }

            }
        // BIND_AUTO_CREATE starts LocationService if it is not already running.
        bindService(
            Intent(
                this@LocationActivity,
                LocationService::class.java
            ), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    // The listener is removed before unbinding so that a late fix cannot reach this paused
    // activity. All three references are set to null so onResume rebuilds them.
    override fun onPause() {
        super.onPause()
        if (locationService != null) {
            locationService!!.setNoticeListener(null)
            locationService = null
        }
        serviceConnection?.let {
            unbindService(it)
            serviceConnection = null
        }
        locationBinder = null
    }

    // rCode is only logged. A null result is ignored and both lists stay as they were.
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        LogUtils.a("rCode", rCode)
        result?.let {
            // A missing or empty query string means the nearby search from searchBusinessAreas;
            // anything else is a keyword search.
            if (it.query == null || it.query.queryString.isNullOrEmpty()) {
                nearbyPois = it.pois
                renderNearby()
            } else {
                searchPois = it.pois
                renderSearchResults()
            }
        }
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    // A chosen city updates the label, city code and search centre but starts no search. The next
    // keyword search or fix uses the new values, and a missing coordinate extra defaults to 0.0.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            tv_city.text = data.getStringExtra("cityName")
            cityCode = data.getStringExtra("cityCode")
            lat = data.getDoubleExtra("lat", 0.0)
            lng = data.getDoubleExtra("lng", 0.0)
        }
    }
}
