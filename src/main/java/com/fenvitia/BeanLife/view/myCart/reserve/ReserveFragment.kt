/*
 * Shows the reservable goods groups for one fulfilment mode (store pickup or delivery), lets the
 * user pick a group and a payment method, then creates the order and drives payment by wallet
 * password, Alipay or WeChat. Control runs from the presenter's showReserveList into the adapter.
 * The adapter's check callback stores the chosen group and fee in fields. confirmReserve turns
 * those fields into submitOrder arguments. The presenter then calls back onOrderCreated and
 * onPayInfo, which finish in showPaySuccess. The fragment keeps all order and payment state in its
 * own fields between these calls.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseLazyFragment
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.WxPayUtil
import com.fenvitia.BeanLife.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AliPayResult
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.PostReserveGoodsBean
import com.fenvitia.BeanLife.data.bean.ReserveListBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.personal.address.AddressActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import kotlinx.android.synthetic.main.fragment_reserve.*

class ReserveFragment : BaseLazyFragment(), View.OnClickListener,
    ReserveContract.ReserveView{

    // Every use goes through ?., so if no presenter has been attached, loads, submits and payments
    // are silently skipped.
    private var presenter: ReserveContract.ReservePresenter? = null
    fun attachPresenter(presenter: ReserveContract.ReservePresenter?) {
        this.presenter = presenter
    }
    // Read from the arguments in onViewCreated. It picks both the list shown (to_store or
    // door_to_door) and the submit path in confirmReserve.
    private var type: Int = 0  //0 到店自提 ；1 外卖配送
    private var adapter: ReserveAdapter? = null
    // Set by the adapter's check callback. confirmReserve reads it, and markCheckedGoods uses it
    // to re-apply checks after the list reloads.
    private var selectedReserve : ReserveListBean.ReserveBean? = null

    override fun setPresenter(presenter: ReserveContract.ReservePresenter?) {
        attachPresenter(presenter)
    }

    override fun refreshData() {
    }

    override fun onUserVisible() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reserve, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs a non-null arguments Bundle. A missing "type" key reads as 0, the store-pickup
        // mode.
        type = arguments!!.getInt("type")
        // The constructed presenter is not kept here. The presenter field is filled only when
        // setPresenter is called.
        ReservePresenterImpl(DataSourceImp.getInstance(), this)
        initViews()
    }

    // Only the first visible moment loads, and only when both app coordinates are positive.
    // Otherwise latitude and longitude stay empty until an address result sets them.
    override fun onFirstUserVisible() {
        val lat = FenviTiaApp.getAppSelf().lat
        val lon = FenviTiaApp.getAppSelf().lng
        if ((lat > 0 && lon > 0)){
            latitude = lat.toString()
            longitude = lon.toString()
            requestReserveList()
        }
    }

    // Sends whichever coordinates were stored last: the app location from onFirstUserVisible, or
    // the chosen address from onActivityResult.
    private fun requestReserveList(){
        LogUtils.a("reqReserveList", type)
        presenter?.loadReserveList(longitude, latitude)
    }

    // Must equal the request code checked in onActivityResult, or the picked address is ignored.
    private val addressRequestCode : Int = 1001
    private fun submitDelivery() {
        // Delivery cannot be submitted until onActivityResult has stored an address_id.
        if (TextUtils.isEmpty(addressId)){
            ToastUtils.showShort("请添加地址")
            return
        }
        // "2" marks a delivery order. The fee, payment and goods values come from fields that
        // confirmReserve filled just before this call.
        presenter?.submitOrder("2", payType, storeId, goodsJson, orderServiceFee, addressId, optimal, storeName, freeFlag)
    }

    private fun submitStorePickup() {
        // "1" marks store pickup, which sends "0" in place of an address id.
        presenter?.submitOrder("1", payType, storeId, goodsJson, orderServiceFee,
            "0", optimal, storeName, freeFlag)
    }

    private var addressId = ""
    private var allFree = true
    // Wires the refresh, the list, the WeChat result, the payment rows and the fee logic. It runs
    // once per view from onViewCreated.
    private fun initViews() {
        // Kept hidden until showReserveList decides whether the current mode needs an address.
        cl_address.visibility = View.GONE
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onRefresh() {
                requestReserveList()
            }
            override fun onMoveRefreshView(offset: Int) {
            }
            override fun onMoveTarget(offset: Int) {
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ReserveAdapter(R.layout.item_reserve_list)
        recyclerView.adapter = adapter
        adapter!!.bindToRecyclerView(recyclerView)
        // With no item animator, check toggles redraw rows without change animations.
        recyclerView.itemAnimator = null

        val actionFragment: ReserveActivity = activity!! as ReserveActivity
        // The host must be a ReserveActivity with a non-null WeChat receiver. Any result code from
        // that receiver, success or not, leads to showPaySuccess.
        actionFragment.getWxPayReceiver()!!.setPayCallback(object : com.fenvitia.BeanLife.wxapi.WxPayReceiver.WxPayCallback { override fun onPayResult(code: Int) { showPaySuccess() } })

        layout_pay_wallet.setOnClickListener(this)
        layout_pay_wechat.setOnClickListener(this)
        layout_pay_ali.setOnClickListener(this)
        confirm_reserve.setOnClickListener(this)

        adapter!!.setOnCheckValueListener(object : ReserveAdapter.ReserveContract{
            override fun onCheckValueChanged(bean: ReserveListBean.ReserveBean?) {
                // Reset on every check change. It stays true when bean or its goods_info is null.
                allFree = true
                selectedReserve = bean
                if (bean != null && bean.goods_info != null){
                    for (bean1 in bean.goods_info) {
                        if (bean1.is_free == 0){
                            allFree = false
                        }
                    }
                }
                // A group whose goods are all free hides the payment choice and the fee entirely.
                layout_pay_route.visibility = if (allFree) ViewGroup.GONE else ViewGroup.VISIBLE
                tv_title_fee.visibility = if (allFree) ViewGroup.GONE else ViewGroup.VISIBLE
                tv_fee.visibility = if (allFree) ViewGroup.GONE else ViewGroup.VISIBLE
                // Takes the largest service_fee among non-free goods, reading unparsable values as
                // 0. Example: non-free fees "3" and "5.5" give "5.5". Free goods are skipped even
                // if their fee is higher.
                serviceFee = "0"
                if (bean != null && bean.goods_info != null){
                    for (bean1 in bean.goods_info) {
                        if (bean1.is_free == 0
                            && (bean1.service_fee.toDoubleOrNull() ?: 0.0) >= (serviceFee.toDoubleOrNull() ?: 0.0)){
                            serviceFee = bean1.service_fee
                        }
                    }
                }
                tv_fee.text = "¥$serviceFee"
            }
        })
    }

    // Defaults to "1", the same value the Alipay row sets. Wallet sets "3", WeChat "2".
    // confirmReserve may replace it with "5" for free orders.
    private var payType = "1"
    override fun onClick(v: View?) {
        // The three payment rows act as a radio group: each click checks one box, clears the other
        // two and records its payType.
        when (v?.id) {
            R.id.layout_pay_wallet -> {
                cb_button_wallet.isChecked = true
                cb_button_wechat.isChecked = false
                cb_button_ali.isChecked = false
                payType = "3"
            }
            R.id.layout_pay_wechat -> {
                cb_button_wallet.isChecked = false
                cb_button_wechat.isChecked = true
                cb_button_ali.isChecked = false
                payType = "2"
            }
            R.id.layout_pay_ali -> {
                cb_button_wallet.isChecked = false
                cb_button_wechat.isChecked = false
                cb_button_ali.isChecked = true
                payType = "1"
            }
            R.id.confirm_reserve -> {
                confirmReserve()
            }
        }
    }

    private var goodsJson = ""
    private var storeId = ""
    private var orderServiceFee = ""
    private var optimal = ""
    private var storeName = ""
    private var freeFlag = ""
    private var serviceFee = "0"
    // Checks that a group and at least one checked item exist, then copies the group's values into
    // the submit fields and sends the order for the current mode.
    private fun confirmReserve(){
        val bean = selectedReserve
        if (bean == null){
            ToastUtils.showShort("请选择商品")
            return
        }
        val selectedGoods = bean.goods_info
        if (selectedGoods == null || selectedGoods.isEmpty()) {
            ToastUtils.showShort("请选择商品")
            return
        }
        // Only goods with is_check set are posted. The price sent is goods_discount_price.
        val selectedList = java.util.ArrayList<PostReserveGoodsBean>()
        for (beanG in selectedGoods){
            if (beanG.is_check){
                val postBean = PostReserveGoodsBean()
                postBean.goods_id = beanG.goods_id
                postBean.sku_id = beanG.sku_id
                postBean.price = beanG.goods_discount_price
                postBean.num = beanG.num
                postBean.name = beanG.name
                postBean.default_image = beanG.default_image
                postBean.standard_desc = beanG.standard_desc
                postBean.sku = beanG.sku
                postBean.spu = beanG.spu
                postBean.shop_spu = beanG.shop_spu
                postBean.shop_sku = beanG.shop_sku
                selectedList.add(postBean)
            }
        }
        // An empty selection gives an empty string, so the same "select goods" toast covers it.
        goodsJson = if (selectedList.isEmpty()) "" else GsonUtils.toJson(
            selectedList)
        if (TextUtils.isEmpty(goodsJson)) {
            ToastUtils.showShort("请选择商品")
            return
        }
        storeId = bean.store_id
        // The fee is frozen here from the latest check callback, so later changes do not alter an
        // order already submitted.
        orderServiceFee = serviceFee
        optimal = bean.is_optimal
        storeName = bean.store_name
        // Example: all goods free gives freeFlag "1" and payType "5". A later non-free selection
        // turns a leftover "5" back into the code of whichever box is checked, falling back to
        // "1".
        freeFlag = if (allFree) "1" else "0"
        if (allFree){
            payType = "5"
        } else if (payType == "5"){
            payType = if (cb_button_wallet.isChecked) "3" else if (cb_button_wechat.isChecked) "2" else "1"
        }
        // A type other than 0 or 1 submits nothing.
        if (type == 0){
            submitStorePickup()
        }else if (type == 1){
            submitDelivery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the address picker that carries data is handled.
        if (requestCode == addressRequestCode
            && resultCode == Activity.RESULT_OK
            && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                addressId = bundle.getString("address_id")
                val name = bundle.getString("receiver_name", "")
                val phone = bundle.getString("receiver_mobile", "")
                // The chosen address's coordinates replace the app location, so the reload below
                // fetches goods for that address.
                latitude = bundle.getString("address_lat", "")
                longitude = bundle.getString("address_lng", "")
                val address = bundle.getString("address", "")
                tv_text.visibility = View.GONE
                tv_name.visibility = View.VISIBLE
                tv_phone.visibility = View.VISIBLE
                tv_address.visibility = View.VISIBLE
                tv_name.text = name
                tv_phone.text = phone
                tv_address.text = address
                // Reloading shows the list for the new location. markCheckedGoods then restores
                // the earlier selection where goods still match.
                requestReserveList()
            }
        }
    }

    override fun onNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    private var latitude = ""
    private var longitude = ""
    // A hidden loader also ends any pull-to-refresh in progress.
    override fun showLoading(show: Boolean) {
        isShowLoading(view_loading, show)
        if (!show){
            qm_refresh.finishRefresh()
        }
    }

    // Replaces the adapter data with the list for the current mode, using an empty list when it is
    // null.
    override fun showReserveList(bean: ReserveListBean) {
        if (type == 0){
            adapter!!.setNewData(bean.to_store ?: java.util.ArrayList())
            if (bean.to_store == null || bean.to_store!!.isEmpty()){
                adapter!!.setEmptyView(R.layout.item_order_empty_view, recyclerView)
            }else{
                //标记已选商品，默认选中
                markCheckedGoods(bean)
            }
            cl_address.visibility = View.GONE
        }else {
            adapter!!.setNewData(bean.door_to_door ?: java.util.ArrayList())
            if (bean.door_to_door == null || bean.door_to_door!!.isEmpty()){
                // Delivery with no groups keeps the address row visible so another address can be
                // picked. It also hides payment and shows the over-distance tip.
                cl_address.visibility = View.VISIBLE
                layout_pay_route.visibility = ViewGroup.GONE
                tv_tip_over_distance.visibility = View.VISIBLE
            }else{
                tv_tip_over_distance.visibility = View.GONE
                cl_address.visibility = View.VISIBLE
                //标记已选商品，默认选中
                markCheckedGoods(bean)
            }
            // Only delivery mode gets the address picker. The listener is set again on every
            // reload.
            cl_address.clickListener {
                val bundle = Bundle()
                bundle.putBoolean("chooseAddress", true)
                startActivityForResult(AddressActivity::class.java, addressRequestCode, bundle)
            }
        }
    }

    // Copies the previous selection onto the freshly loaded beans and sets payment visibility from
    // whether any non-free item ends up checked. It does nothing when no group was selected
    // before.
    private fun markCheckedGoods(bean: ReserveListBean){
        var isPayRoute = false
        val reserve = selectedReserve
        if (reserve != null){
            // The loop walks the list of the type that is shown.
            for (reserveBean in (if (type == 0) bean.to_store else bean.door_to_door)!!) {
                // A previously fully checked group re-checks every item of the group with the same
                // store_id. Other groups are skipped without item matching.
                if (reserve.is_check_group){
                    if (reserve.store_id == reserveBean.store_id){
                        if (reserve.is_check_group){
                            for (goodsBean in reserveBean.goods_info) {
                                goodsBean.is_check = true
                                if (goodsBean.is_free == 0){
                                    isPayRoute = true
                                }
                            }
                            reserveBean.is_check_group = true
                        }
                    }
                    continue
                }
                // Otherwise items are matched by goods_id against the checked items of the
                // previous selection, whatever their store.
                for (goodsBean in reserveBean.goods_info) {
                    for (bean1 in reserve.goods_info) {
                        if (bean1.goods_id == goodsBean.goods_id && bean1.is_check){
                            goodsBean.is_check = true
                            if (goodsBean.is_free == 0){
                                isPayRoute = true
                            }
                        }
                    }
                }
            }
            if (isPayRoute){
                layout_pay_route.visibility = ViewGroup.VISIBLE
                tv_title_fee.visibility = ViewGroup.VISIBLE
                tv_fee.visibility = ViewGroup.VISIBLE
            }else{
                layout_pay_route.visibility = ViewGroup.GONE
                tv_title_fee.visibility = ViewGroup.GONE
                tv_fee.visibility = ViewGroup.GONE
            }
        }
    }

    // Free orders ("5") go straight to the success screen. Wallet orders ("3") first need a
    // payment password. Alipay and WeChat ask the presenter for pay info with an empty password.
    override fun onOrderCreated(bean: ReserveOrderBean, pay_type: String) {
        if (pay_type == "5"){
            ReserveSuccessActivity.start(activity!!, bean.id)
        }else if (pay_type == "3") {
            val paypwd = UserSessionStore.getInstance().paypwd
            // A missing or empty stored password leads to setting one up instead of paying.
            if (paypwd == null || paypwd.isEmpty()) {
                showSetPasswordDialog()
            } else {
                showPasswordDialog(bean, pay_type)
            }
        } else {
            presenter?.payOrder(bean.order_sn, pay_type, "", bean.id)
        }
    }
    // Filled from the pay info and read by showPaySuccess. It stays empty for orders that never
    // reach onPayInfo.
    private var orderId = ""
    private var payResultWhat = 1
    // Wallet pay info means payment already happened. Alipay runs the returned paystring. WeChat
    // hands the whole bean to the WeChat helper.
    override fun onPayInfo(bean: PayInfoBean, payType: String) {
        orderId = bean.order_id
        if (payType == "3") {
            showPaySuccess()
        } else if (payType == "1") {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
            // returns through payHandler.
            val payRunnable = Runnable { //构造PayTask 对象
                val alipay =
                    PayTask(this@ReserveFragment.activity)
                //调用支付接口，获取支付结果
                val result = alipay.payV2(bean.paystring, true)
                val msg =
                    Message()
                msg.what = payResultWhat
                msg.obj = result
                // The result reaches the handler thread one second after payV2 returns.
                payHandler.sendMessageDelayed(msg, 1000)
            }
            val mThread = Thread(payRunnable)
            mThread.start()
        } else if (payType == "2") {
            WxPayUtil.newInstance(activity!!).onReqWechatPay(bean)
        }
    }

    // A no-argument Handler binds to the Looper of the thread that builds this fragment, so
    // handleMessage runs there and can update views.
    @SuppressLint("HandlerLeak")
    private val payHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    payResultWhat -> {//noinspection unchecked
                        // Wraps the result map from payV2. Only status "9000" leads to
                        // showPaySuccess. The other listed statuses and any unknown status only
                        // show a toast.
                        val resultData = msg.obj as Map<String, String>
                        val payResult =
                            AliPayResult(
                                resultData
                            )
                        if ("9000" == payResult.getResultStatus()) {
                            showPaySuccess()
                        } else if ("8000" == payResult.getResultStatus()) {
                            ToastUtils.showShort("正在处理中")
                        } else if ("4000" == payResult.getResultStatus()) {
                            ToastUtils.showShort("支付失败")
                        } else if ("6001" == payResult.getResultStatus()) {
                            ToastUtils.showShort("用户取消支付")
                        } else if ("6002" == payResult.getResultStatus()) {
                            ToastUtils.showShort("网络连接失败，请稍后重试！")
                        } else {
                            ToastUtils.showShort("未知错误")
                        }
                    }
                }
            }
        }

    // Opens the success screen for orderId and closes the host activity. It is reached from wallet
    // pay info, Alipay "9000" and any WeChat callback.
    private fun showPaySuccess(){
        ToastUtils.showShort("支付成功")
        ReserveSuccessActivity.start(activity!!, orderId)
        activity?.finish()
    }

    private fun showSetPasswordDialog() {
        // Reuses the shared tips dialog instance. The listener is replaced after the dialog is
        // created, so only this fragment's actions apply.
        TipsDialogUtil.getInstance()!!
            .onCreateDialog(activity!!, "未设置支付密码",
                "是否去设置支付密码？", "确 认", "取 消")
        TipsDialogUtil.getInstance()!!
            .mTipsListener = object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!
                        .dismissDialog()
                }

                override fun onConfirm() {
                    val bundle = Bundle()
                    bundle.putString("type", "1")
                    // The "1" type extra is passed to the set-password screen. The dialog closes
                    // after starting it.
                    startActivity(SetNewPasswordActivity::class.java, bundle)
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }
            }
    }

    //查看支付密码
    private fun showPasswordDialog(bean: ReserveOrderBean, payType: String) {
        // Entering a full password triggers onAutoFinish, which pays the wallet order and closes
        // the dialog.
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(
            activity!!
        )
        PasswordDialogUtil.getInstance().mPasswordListener = object :
            PasswordDialogUtil.PassWordListener {
            override fun onForgetPassword() {
                startActivity(ForgetPasswordActivity::class.java)
            }

            override fun onKeyDown(value: String?) {}

            override fun onAutoFinish(password: String) {
                // Sends the typed password with the order's sn and id. The presenter's onPayInfo
                // then handles the result.
                presenter?.payOrder(bean.order_sn, payType, password, bean.id)
                PasswordDialogUtil.getInstance().cancelDialog()
            }
        }
    }

    // Closes any open password dialog whenever the fragment pauses, so an unfinished password
    // entry is dropped.
    override fun onPause() {
        super.onPause()
        PasswordDialogUtil.getInstance().cancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
