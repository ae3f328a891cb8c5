/*
 * Lets the user create, edit or delete an address with a recipient name, phone, detail text, tag
 * and a four-level area picked in a bottom dialog. The activity is the view side of a presenter
 * contract: it sends loadAddress, loadAreas, addAddress, updateAddress and deleteAddress, and gets
 * results back through callbacks such as showAddressInfo and showAreaList. All edits gather in the
 * one addressInfo bean, and its address_id decides between adding and updating. Area picking moves
 * tabIndex and the province, city, region and area fields through a cycle of tab selection,
 * loadAreas and showAreaList, and copies them into addressInfo only when that chain ends.
 */
package com.fenvitia.BeanLife.view.my.personal.address.edit

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.edit.CharLengthFilter
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AddressInfoBean
import com.fenvitia.BeanLife.data.bean.AreaBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUILoadingView

class EditAddressActivity : BaseActivity(), EditAddressContract.EditAddressView {
    private var presenter: EditAddressContract.EditAddressPresenter? = null
    /**
     * Read from the launching intent's extras; it is only used to request the existing record.
     */
    private var addressId: String? = null

    /**
     * Becomes true once an area chain is applied or an existing address is shown, and saveAddress
     * refuses to submit while it is false.
     */
    private var areaSelected = false
    /**
     * Current picker level: 0 province, 1 city, 2 region, 3 area. loadAreas and the item click
     * handler both branch on it.
     */
    private var tabIndex = 0
    private var areaDialog: Dialog? = null
    private var areaAdapter: AreaChooseAdapter? = null
    private var areaRecyclerView: RefreshRecyclerView? = null
    private var tabSegment: TabSegment? = null
    private var areaList: ArrayList<AreaBean>? = null
    /**
     * Empty strings and zeros stand for a new record. An empty address_id makes saveAddress call
     * addAddress. showAddressInfo replaces the whole bean.
     */
    private var addressInfo =
        AddressInfoBean("", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, "", 0.0, 0.0,"","")
    /**
     * These eight fields hold the picker's in-progress choice. Cancel resets them, and
     * applyAreaSelection copies them into addressInfo.
     */
    private var provinceId = ""
    private var provinceName = ""
    private var cityId = ""
    private var cityName = ""
    private var regionId = ""
    private var regionName = ""
    private var areaId = ""
    private var areaName = ""

    override fun setPresenter(presenter: EditAddressContract.EditAddressPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        // The created instance is not kept here. The presenter field is filled only through
        // setPresenter, and every call on it uses ?. so calls before then do nothing.
        EditAddressPresenterImpl(DataSourceImp.getInstance(), this)

        initTitleBar()
        initContent()
    }

    private fun initTitleBar() {
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.bt_right).text = "保存"
        findViewById<Button>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<Button>(R.id.bt_right).clickListener {
            saveAddress()
        }
    }

    private fun initContent() {
        val bundle = intent.extras
        if (bundle != null) {
            findViewById<TextView>(R.id.tv_title).text = "编辑地址"
            addressId = bundle.getString("address_id")
            // Only a non-null address_id extra triggers a load. Extras without that key still set
            // the edit title but fetch nothing.
            addressId?.let { presenter?.loadAddress(it) }
        } else {
            findViewById<TextView>(R.id.tv_title).text = "新增地址"
        }

        // Fetches the province level, because tabIndex is still 0 here. The area field becomes
        // tappable only when that list arrives in showAreaList.
        loadAreas()

        findViewById<TextView>(R.id.tv_home).clickListener {
            selectTag(1)
        }

        findViewById<TextView>(R.id.tv_company).clickListener {
            selectTag(2)
        }

        findViewById<TextView>(R.id.tv_school).clickListener {
            selectTag(3)
        }

        findViewById<TextView>(R.id.tv_delete).clickListener {
            // The delete row does nothing for a new record, since address_id stays empty until
            // showAddressInfo installs a loaded bean.
            if (!addressInfo.address_id.isNullOrEmpty()) {
                presenter?.deleteAddress(addressInfo.address_id)
            }
        }
    }

    /**
     * Tags 1, 2 and 3 match tv_home, tv_company and tv_school, and 0 means none. Example: with tag
     * 2 set, tapping 2 gives 0 and tapping 1 gives 1.
     */
    private fun selectTag(tag: Int) {
        // tapping the selected tag again clears it
        addressInfo.tag = if (tag == addressInfo.tag) 0 else tag
        updateTabStyles()
    }

    /**
     * Restyles all three tag views on each call, so exactly one is highlighted, or none when the
     * tag is 0. Tag values outside 0 to 3 leave the views unchanged.
     */
    private fun updateTabStyles() {
        when (addressInfo.tag) {
            1 -> {
                findViewById<TextView>(R.id.tv_home).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                findViewById<TextView>(R.id.tv_home).setBackgroundResource(R.drawable.shape_main_color_button_2dp)

                findViewById<TextView>(R.id.tv_company).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_company).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)

                findViewById<TextView>(R.id.tv_school).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_school).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_home).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_home).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)

                findViewById<TextView>(R.id.tv_company).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                findViewById<TextView>(R.id.tv_company)
                    .setBackgroundResource(R.drawable.shape_main_color_button_2dp)

                findViewById<TextView>(R.id.tv_school).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_school).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_home).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_home).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)

                findViewById<TextView>(R.id.tv_company).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_company).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)

                findViewById<TextView>(R.id.tv_school).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                findViewById<TextView>(R.id.tv_school).setBackgroundResource(R.drawable.shape_main_color_button_2dp)
            }
            0 -> {
                findViewById<TextView>(R.id.tv_home).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_home).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)

                findViewById<TextView>(R.id.tv_company).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_company).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)

                findViewById<TextView>(R.id.tv_school).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_school).setBackgroundResource(R.drawable.shape_gray_line_button_2dp)
            }
        }
    }


    private fun saveAddress() {
        // Drops a repeated tap so one save does not send two add or update requests.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }

        // The checks run in order and stop at the first failure, so the user sees one message at a
        // time: name, name length, phone, phone length, detail address, then area.
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        if (name.isEmpty()) {
            ToastUtils.showShort("请输入收件人姓名")
            return
        }
        // The length comes from CharLengthFilter.getCount rather than String.length, so the
        // threshold of 4 is in that counter's units.
        if (CharLengthFilter.getCount(name) < 4) {
            ToastUtils.showShort("收件人姓名长度太短")
            return
        }
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        if (phone.isEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return
        }
        // Only the character count is checked. A 10-digit entry is rejected, while any 11
        // characters pass.
        if (phone.length != 11) {
            ToastUtils.showShort("请输入完整手机号码")
            return
        }
        val addressStr = findViewById<EditText>(R.id.et_address).text.toString()
        if (addressStr.isEmpty()) {
            ToastUtils.showShort("请输入详细地址")
            return
        }
        if (!areaSelected) {
            ToastUtils.showShort("请选择所在地区")
            return
        }

        addressInfo.receiver_name = name
        addressInfo.receiver_mobile = phone
        addressInfo.address_info = addressStr
        // Stored as 1 when the checkbox is ticked and 0 otherwise, the same encoding
        // showAddressInfo reads back.
        addressInfo.is_default = if (findViewById<CheckBox>(R.id.cb_button).isChecked) 1 else 0

        if (addressInfo.address_id.isNullOrEmpty()) {
            presenter?.addAddress(addressInfo)
        } else {
            presenter?.updateAddress(addressInfo)
        }
    }

    /**
     * Commits the picker fields. If a level returned no children, the later fields stay empty and
     * the label keeps trailing spaces, e.g. province A, city B, region C, no area gives "A B C ".
     */
    private fun applyAreaSelection() {
        areaSelected = true
        addressInfo.province_id = provinceId
        addressInfo.province_name = provinceName
        addressInfo.city_id = cityId
        addressInfo.city_name = cityName
        addressInfo.region_id = regionId
        addressInfo.region_name = regionName
        addressInfo.area_id = areaId
        addressInfo.area_name = areaName
        findViewById<TextView>(R.id.tv_area).text = "${addressInfo.province_name} ${addressInfo.city_name} "
            .plus("${addressInfo.region_name} ${addressInfo.area_name}")
    }

    @SuppressLint("InflateParams")
    private fun showAreaDialog() {
        // Each opening builds a fresh dialog, adapter and tab strip, so the picker always restarts
        // at the province level.
        areaDialog = Dialog(this, R.style.BottomDialog2)
        val contentView = LinearLayout.inflate(this, R.layout.item_choose_area, null)
        areaDialog!!.setContentView(contentView)
        val dialogWindow = areaDialog!!.window!!
        val layoutParams = dialogWindow.attributes
        layoutParams.width = ScreenUtils.getScreenWidth()
        // The window takes its width and 60% of its height from ScreenUtils values, and BOTTOM
        // gravity anchors it to the screen edge.
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        areaDialog!!.window!!.setGravity(Gravity.BOTTOM)
        areaDialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val btCancel = contentView.findViewById<Button>(R.id.bt_cancel)
        tabSegment = contentView.findViewById(R.id.tabSegment)
        areaRecyclerView = contentView.findViewById(R.id.recyclerView)
        areaRecyclerView!!.setLayoutManager(LinearLayoutManager(this) as RecyclerView.LayoutManager)
        areaAdapter = AreaChooseAdapter(this)
        areaRecyclerView!!.setAdapter(areaAdapter as RecyclerView.Adapter<*>)

        //init tab
        tabSegment!!.setIndicatorWidthAdjustContent(false)
        tabSegment!!.setHasIndicator(true)
        tabSegment!!.setIsScale(false)
        tabSegment!!.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment!!.setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(this, 15),
            QMUIDisplayHelper.dp2px(this, 2)
        )
        tabSegment!!.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment!!.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment!!.setMode(0)
        // Four tabs match the four area levels. Only the first is labelled at first, and the
        // others get text as each level is chosen.
        for (i in 0 until 4) {
            val tab = if (i == 0) TabSegment.Tab("请选择") else TabSegment.Tab("")
            tab.setTextSize(QMUIDisplayHelper.dp2px(this, 13))
            tabSegment!!.addTab(tab)
        }
        tabSegment!!.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                tabIndex = index
                // The province level rebinds the cached areaList instead of fetching again. Deeper
                // levels request children of the id picked at the level above.
                if (tabIndex == 0) {
                    bindAreaAdapter(areaList!!)
                    return
                }
                loadAreas()
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }
        })
        // Selecting tab 0 here fills the list with the cached provinces as soon as the dialog
        // opens.
        tabSegment!!.selectTab(0, true)

        btCancel.clickListener {
            // Cancel throws away the in-progress chain but leaves addressInfo and areaSelected
            // alone, so an area applied earlier is kept.
            areaDialog!!.dismiss()
            tabIndex = 0
            provinceId = ""
            provinceName = ""
            cityId = ""
            cityName = ""
            regionId = ""
            regionName = ""
            areaId = ""
            areaName = ""
        }
        // The dialog cannot be dismissed by back or an outside tap. It closes only through cancel,
        // a final pick, or a level with no children.
        areaDialog!!.setCancelable(false)
        areaDialog?.show()
    }

    private fun bindAreaAdapter(list: ArrayList<AreaBean>) {
        // The click listener is set again on every bind, and it reads tabIndex at click time
        // rather than at bind time.
        areaAdapter!!.setDatas(list)
        areaRecyclerView!!.notifyDataSetChanged()
        areaAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<Any> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, data: Any?) {
                val item = data as AreaBean? ?: return

                // Taps are ignored while the loading view shows, so a level cannot be chosen again
                // while its children are still being fetched.
                if (findViewById<QMUILoadingView>(R.id.view_loading).visibility == View.VISIBLE) {
                    return
                }

                when (tabIndex) {
                    // A new province clears every deeper choice first, so city, region and area
                    // from an earlier chain cannot mix with it.
                    0 -> {
                        tabIndex = 0
                        provinceId = ""
                        provinceName = ""
                        cityId = ""
                        cityName = ""
                        regionId = ""
                        regionName = ""
                        areaId = ""
                        areaName = ""
                        provinceId = item.area_id
                        provinceName = item.area_name
                        var tab = tabSegment!!.getTab(0)
                        tab.setText(provinceName)
                        tab = tabSegment!!.getTab(1)
                        tab.setText("请选择")
                        // Moving to the next tab goes through onTabSelected, which sets tabIndex
                        // and calls loadAreas with the id just stored. Cases 1 and 2 follow the
                        // same steps one level down.
                        tabSegment!!.selectTab(1)
                        tabSegment!!.notifyDataChanged()
                    }
                    1 -> {
                        regionId = ""
                        regionName = ""
                        areaId = ""
                        areaName = ""
                        cityId = item.area_id
                        cityName = item.area_name
                        var tab = tabSegment!!.getTab(1)
                        tab.setText(cityName)
                        tab = tabSegment!!.getTab(2)
                        tab.setText("请选择")
                        tabSegment!!.selectTab(2)
                        tabSegment!!.notifyDataChanged()
                    }
                    2 -> {
                        areaId = ""
                        areaName = ""
                        regionId = item.area_id
                        regionName = item.area_name
                        var tab = tabSegment!!.getTab(2)
                        tab.setText(regionName)
                        tab = tabSegment!!.getTab(3)
                        tab.setText("请选择")
                        tabSegment!!.selectTab(3)
                        tabSegment!!.notifyDataChanged()
                    }
                    3 -> {
                        // The last level closes the dialog and applies at once, with no further
                        // fetch.
                        areaDialog!!.dismiss()
                        areaId = item.area_id
                        areaName = item.area_name
                        val tab = tabSegment!!.getTab(3)
                        tab.setText(areaName)
                        tabSegment!!.notifyDataChanged()
                        applyAreaSelection()
                    }
                }
            }

        })
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(show: Boolean) {
        // The same view checked in the item click handler, so this switch also turns that tap
        // guard on and off.
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), show)
    }

    /**
     * Asks for the children of the id chosen one level above; the province level sends an empty
     * parent id.
     */
    fun loadAreas() {
        LogUtils.a(tabIndex)
        when (tabIndex) {
            0 -> presenter?.loadAreas("")
            1 -> presenter?.loadAreas(provinceId)
            2 -> presenter?.loadAreas(cityId)
            3 -> presenter?.loadAreas(regionId)
        }
    }

    override fun showAreaList(list: ArrayList<AreaBean>) {
        // At level 0 a non-empty result is cached as areaList, and only then does the area field
        // get the listener that opens the picker. Once the province list is cached, a later
        // level-0 reply is not taken over it.
        if (tabIndex == 0 && areaList != null) {
            return
        }
        if (tabIndex == 0) {
            if (list.isEmpty()) {
                loadAreas()
            } else {
                areaList = list
                findViewById<TextView>(R.id.tv_area).clickListener {
                    tabIndex = 0
                    showAreaDialog()
                }
            }
        } else {
            // An empty child list means the chain ends early. The choices made so far are applied
            // and the dialog closes.
            if (list.isEmpty()) {
                applyAreaSelection()
                areaDialog!!.dismiss()
            } else {
                bindAreaAdapter(list)
            }
        }
    }

    override fun showAddressInfo(addressInfo: AddressInfoBean) {
        // Swapping in the loaded bean gives it a non-empty address_id, which sends the next save
        // to updateAddress.
        this.addressInfo = addressInfo
        findViewById<EditText>(R.id.et_name).setText(addressInfo.receiver_name)
        findViewById<EditText>(R.id.et_phone).setText(addressInfo.receiver_mobile)
        findViewById<EditText>(R.id.et_address).setText(addressInfo.address_info)
        // The loaded address already has an area, so it can be saved without opening the picker.
        areaSelected = true
        findViewById<TextView>(R.id.tv_area).text = "${addressInfo.province_name} ${addressInfo.city_name} "
            .plus("${addressInfo.region_name} ${addressInfo.area_name}")
        updateTabStyles()

        findViewById<CheckBox>(R.id.cb_button).isChecked = addressInfo.is_default == 1

        // Delete is shown only after a real record loads, which matches the address_id check on
        // its click handler.
        findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
    }

    override fun onAddSuccess() {
        ToastUtils.showShort("添加成功")
        finish()
    }

    override fun onUpdateSuccess() {
        // Posts the updated bean so other screens can refresh; adding a record posts no event.
        EventBusUtils.post(EventMessage(EventCode.EVENT_UPDATE_ADDRESS, addressInfo))

        ToastUtils.showShort("修改成功")
        finish()
    }

    override fun onDeleteSuccess(address_id: String) {
        // Posts only the removed id, then closes the screen.
        EventBusUtils.post(EventMessage(EventCode.EVENT_DELETE_ADDRESS, address_id))
        ToastUtils.showShort("删除成功")
        finish()
    }
}
