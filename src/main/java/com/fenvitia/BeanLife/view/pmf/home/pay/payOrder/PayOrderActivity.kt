/*
 * Runs a store checkout screen. The user types an amount on a custom keypad, the screen applies
 * the store discount, and the presenter fetches coupon and red-packet lists and recommendations
 * and then computes the final pay money before an order is created. Each keypad press edits the
 * amount field, whose watcher normalises the text and calls calculatePrice; that method computes
 * discountPrice locally, bumps requestCount and fires six presenter requests. Every callback that
 * carries a request count drops results older than the current requestCount (the pay money
 * previews older than the current previewCount), so only the latest data reaches the shared
 * fields. Choosing a coupon or red packet, by recommendation or
 * in the bottom dialog, requests pay money again, and submitPay creates the order only after
 * setLoading has marked the price as calculated.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.payOrder

import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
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
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.KeyboardWithConfirm
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.PayCouponListBean
import com.fenvitia.BeanLife.data.bean.RecommendCouponBean
import com.fenvitia.BeanLife.data.bean.StoreInfoBean
import com.fenvitia.BeanLife.data.bean.StoreJoinActivityBean
import com.fenvitia.BeanLife.view.my.property.wallet.recharge.RechargeAliWeiXinActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.PayCenterActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.math.BigDecimal

class PayOrderActivity: BaseActivity(), PayOrderContract.PayOrderView {
    private var couponAdapter: PayCouponAdapter? = null
    /**
     * Tracks which list the coupon dialog shows: 1 and 2 are available and unavailable coupons, 3
     * and 4 are available and unavailable red packets. Every branch tests only whether the value
     * is below 3.
     */
    private var couponType = 0
    /**
     * Incremented once per recalculation and passed with every request. Callbacks that return a
     * smaller value are ignored, so a slow reply for an older amount cannot overwrite newer state.
     */
    private var requestCount = 0
    private var previewCount = 0
    private var presenter: PayOrderContract.PayOrderPresenter? = null
    /**
     * Set only through setLoading and cleared by resetPrice and showCreatePayOrder. It gates the
     * coupon dialogs and order creation.
     */
    private var priceCalculated: Boolean = false
    private val keyboardKeys = arrayOf("1", "2", "3", "4", "5", "6",
        "7", "8", "9", "", "0", "")
    private var storeId = ""
    private var storeName: String? = null
    private var storeLogo: String? = null
    private var discount = 100          //商家折扣 0-100 整数 100则为无折扣
    private var availableBean: String = "0.00"      //可用豆子
    private var payAmount: String = ""      //支付金额
    private var discountPrice: String = ""      //折扣后的支付金额
    private var payMoney: String = ""       //最终支付金额
    /**
     * The current selections. They are sent to calculatePayMoney and createPayOrder, and they are
     * cleared whenever the coupons are requested again.
     */
    private var couponId = ""
    private var redCouponId = ""
    /**
     * Kept only to decide whether the recommendation tag sits next to the selected coupon or red
     * packet.
     */
    private var recommendCouponId = ""
    private var recommendRedCouponId = ""
    private var beanFlag = "1"       //豆子抵扣  "0" 勾选抵扣   "1" 不勾选(默认)
    /**
     * The callbacks replace these lists rather than mutating them. The dialog adapter takes
     * whichever list reference is current when a tab is selected.
     */
    var availableCoupons: ArrayList<PayCouponListBean.CouponBean> = ArrayList()
    var unavailableCoupons: ArrayList<PayCouponListBean.CouponBean> = ArrayList()
    var availableRedCoupons: ArrayList<PayCouponListBean.CouponBean> = ArrayList()
    var unavailableRedCoupons: ArrayList<PayCouponListBean.CouponBean> = ArrayList()
    private var availableCouponCount = 0
    private var unavailableCouponCount = 0
    private var availableRedCouponCount = 0
    private var unavailableRedCouponCount = 0
    /**
     * Casts the value to the contract type, so passing any other non-null type throws
     * ClassCastException.
     */
    override fun setPresenter(value: PayOrderContract.PayOrderPresenter?) = bindPresenter(value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pmf_store_pay_order)
        // The created instance is not stored here. presenter is assigned only through
        // setPresenter, so if that has not happened by initData, every presenter?. call is
        // skipped.
        PayOrderPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)
        initViews()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the dialog and removes the listener from the getInstance() singleton, so it
        // keeps no callback into this paused activity.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog, list and adapter references held by the coupon dialog closures.
        couponDialog = null
        recyclerView = null
        couponAdapter = null
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "买单"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    /**
     * Reads the store extras, starts the initial presenter requests, and wires the amount field,
     * the keypad and the row clicks.
     */
    private fun initData() {
        intent.extras?.apply {
            // Throws if the extras bundle exists without storeId. If there are no extras at all,
            // the block is skipped and storeId stays empty.
            storeId = getString("storeId")!!
            storeName = getString("storeName", "")
            storeLogo = getString("storeLogo")
        }
        presenter?.apply {
            loadBeanInfo()
            loadOrderData(storeId)
            // Store info is fetched only when no name was passed in; showStoreInfo then fills
            // storeName and storeLogo.
            if (storeName.isNullOrEmpty())
                loadStoreInfo(storeId)
            loadStoreActivity(storeId)
        }
        findViewById<EditText>(R.id.et_money)
                .setShowSoftInputOnFocus(false)
        findViewById<EditText>(R.id.et_money)
                .addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int,
                                               count: Int, after: Int) {

                }

                // Each correcting branch calls setText and returns. setText fires this watcher
                // again with the fixed text, and that pass reaches calculatePrice. Example: typing
                // 5 after "12.34" gives "12.345"; the dot is at index 2 and 6-1-2=3 is above 2, so
                // the text is cut to "12.34".
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    //最多保留两位小数
                    if (s.toString().contains(".")) {
                        if (s.length - 1 - s.toString().indexOf(".") > 2) {
                            val temp = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                            findViewById<EditText>(R.id.et_money).setText(temp)
                            findViewById<EditText>(R.id.et_money).setSelection(temp.length)
                            return
                        }
                    }
                    //首位输入点(.)时在前面补0
                    if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
                        val temp1 = "0" + s.toString()
                        findViewById<EditText>(R.id.et_money).setText(temp1)
                        findViewById<EditText>(R.id.et_money).setSelection(2)
                        return
                    }
                    //以0开头且后面不是点(.)时只保留0
                    if (s.toString().startsWith("0")) {
                        if (s.toString().trim { it <= ' ' }.length > 1) {
                            val temp2 = s.toString().substring(1, 2)
                            if (temp2 != ".") {
                                findViewById<EditText>(R.id.et_money).setText(s.subSequence(0, 1))
                                findViewById<EditText>(R.id.et_money).setSelection(1)
                                return
                            }
                        }
                    }

                    calculatePrice()
                }
            })
        findViewById<EditText>(R.id.et_money).setSelection(0)
        findViewById<KeyboardWithConfirm>(R.id.KeyboardView_pay)
                .setOnClickKeyboardListener(object : KeyboardWithConfirm.OnClickKeyboardListener{
                    // The keypad sends "delete", the confirm label, or a key value. The empty keys
                    // fall into the else branch, and appendKey treats an empty key as a delete.
                    override fun onKeyClick(value: String?) {
                        when(value){
                            "delete" -> {
                                appendKey(null)
                            }
                            "确 定" -> {
                                submitPay()
                            }
                            else -> {
                                appendKey(value)
                            }
                        }
                    }
                })
        // If the price is not ready but an amount is present, the click does nothing while the
        // requests are still running.
        findViewById<LinearLayout>(R.id.ll_coupon).clickListener {
            if (priceCalculated) {
                showCouponDialog(1)
            } else {
                if (payAmount.isEmpty()) {
                    ToastUtils.showShort("请输入金额")
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_red_coupon).clickListener {
            if (priceCalculated) {
                showCouponDialog(3)
            } else {
                if (payAmount.isEmpty()) {
                    ToastUtils.showShort("请输入金额")
                }
            }
        }
        // Toggling only changes beanFlag, the checkbox and the label built by refreshPayMoney. The
        // flag is sent later with createPayOrder.
        findViewById<LinearLayout>(R.id.ll_bean).clickListener {
            if (availableBean.toDouble() <= 0) {
                ToastUtils.showShort("暂无可用豆子")
            } else {
                if (beanFlag == "1") {
                    beanFlag = "0"
                    findViewById<CheckBox>(R.id.cb_button).isChecked = true
                } else {
                    beanFlag = "1"
                    findViewById<CheckBox>(R.id.cb_button).isChecked = false
                }
                refreshPayMoney()
            }
        }
        findViewById<TextView>(R.id.tv_benefit_recharge).clickListener {
            startActivity(RechargeAliWeiXinActivity::class.java)
        }
    }

    /**
     * Example: discount 85 and amount 9.99 give 9.99*85=849.15, then /100=8.4915, truncated to
     * 8.49; the row shows -¥1.50. An empty or non-positive amount clears everything instead.
     */
    private fun calculatePrice() {
        val amount = findViewById<EditText>(R.id.et_money)
                .text.toString()
        if (amount.isEmpty() || amount.toDouble() <= 0) {
            resetPrice()
        } else {
            payAmount = amount
            discountPrice = BigDecimal(payAmount).multiply(BigDecimal(discount))
                    .divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString()
            val distancePrice = BigDecimal(payAmount).subtract(BigDecimal(discountPrice))
                    .setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
            findViewById<TextView>(R.id.tv_distance_price).text = "-¥$distancePrice"
            findViewById<TextView>(R.id.tv_distance_price)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorMain))
            requestAllCoupons()
        }
    }

    /**
     * The selections are cleared before the requests go out. The two recommendation callbacks
     * refill them through updateCouponView and updateRedCouponView.
     */
    private fun requestAllCoupons() {
        requestCount++
        couponId = ""
        redCouponId = ""
        // All six requests use the discounted price, not the typed amount.
        presenter?.loadRecommendedCoupons(storeId, discountPrice, requestCount)
        presenter?.loadUsableCoupons(storeId, discountPrice, requestCount)
        presenter?.loadExpiredCoupons(storeId, discountPrice, requestCount)
        presenter?.loadOtherCoupons(storeId, discountPrice, requestCount)
        presenter?.loadPendingCoupons(storeId, discountPrice, requestCount)
        presenter?.loadUnusedCoupons(storeId, discountPrice, requestCount)
    }

    /**
     * payAmount is cleared before the two update calls. Because of that order, the update calls
     * skip calculatePayMoney and only reset the rows.
     */
    private fun resetPrice() {
        priceCalculated = false
        payAmount = ""
        discountPrice = ""
        payMoney = ""
        couponId = ""
        redCouponId = ""
        recommendCouponId = ""
        recommendRedCouponId = ""
        availableCoupons = ArrayList()
        unavailableCoupons = ArrayList()
        availableRedCoupons = ArrayList()
        unavailableRedCoupons = ArrayList()
        findViewById<TextView>(R.id.tv_distance_price).text = "自动计算"
        findViewById<TextView>(R.id.tv_distance_price)
                .setTextColor(ContextCompat.getColor(this, R.color.colorTextGray))
        updateCouponView("", 0)
        updateRedCouponView("", 0)
        refreshPayMoney()
    }

    /**
     * A null or empty key deletes the character before the cursor, and does nothing at position 0.
     * Other keys are inserted at the cursor, or appended when the cursor is at the end or unset.
     */
    private fun appendKey(key: String?) {
        val start = findViewById<EditText>(R.id.et_money)
                .selectionStart
        val editable = findViewById<EditText>(R.id.et_money)
                .editableText
        if (key.isNullOrEmpty()) {
            if (start > 0) {
                editable.delete(start - 1, start)
            }
        } else {
            if (start < 0 || start >= editable.length) {
                editable.append(key)
            } else {
                editable.insert(start, key)
            }
        }
    }

    /**
     * Example: after an amount is typed but before the pay money arrives, payMoney is still empty
     * and the user is told the amount is being calculated. The order is created only once
     * priceCalculated is true.
     */
    private fun submitPay() {
        val amount = findViewById<EditText>(R.id.et_money).text.toString()
        if (amount.isEmpty()) {
            ToastUtils.showShort("请输入消费金额")
            return
        }
        if (payMoney.isEmpty()) {
            ToastUtils.showShort("正在计算金额")
            return
        }
        if (priceCalculated) {
            presenter?.createPayOrder(storeId, storeName!!, discount.toString(), couponId,
                    redCouponId, payAmount, payMoney, beanFlag)
        } else {
            if (payAmount.isEmpty()) {
                ToastUtils.showShort("请输入金额")
            }
        }
    }

    private var couponDialog: Dialog? = null
    private var recyclerView: RefreshRecyclerView? = null
    /**
     * Builds a new dialog on every open. dialogCouponId and dialogCouponPrice hold a pending
     * choice inside the closures, and that choice becomes real only when the submit button is
     * pressed.
     */
    private fun showCouponDialog(type: Int) {
        couponType = type
        var dialogCouponId = ""
        var dialogCouponPrice = 0
        couponDialog = Dialog(this, R.style.BottomDialog2)
        val contentView = View.inflate(this, R.layout.item_dialog_choose_coupon, null)
        couponDialog!!.apply {
            setContentView(contentView)
            val layoutParams = window!!.attributes
            layoutParams.width = ScreenUtils.getScreenWidth()
            // Width comes from ScreenUtils.getScreenWidth(), and height is 60% of ScreenUtils.getScreenHeight(), truncated to an Int.
            layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
            window!!.setGravity(Gravity.BOTTOM)
            window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        }

        val tv = contentView.findViewById<TextView>(R.id.tv_text)
        val ivCancel = contentView.findViewById<ImageView>(R.id.iv_cancel)
        val tvTips = contentView.findViewById<TextView>(R.id.tv_tips)
        val tvCommit = contentView.findViewById<TextView>(R.id.tv_submit)
        val tab = contentView.findViewById<TabSegment>(R.id.tabSegment)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        tab.setIndicatorWidthAdjustContent(false)
        tab.setHasIndicator(true)
        tab.setIndicatorColor(resources.getColor(R.color.colorMain))
        tab.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 2))
        tab.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tab.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tab.setMode(1)
        tab.setIsScale(false)
        // The dialog's pending choice starts from the committed selection of its own kind.
        if (couponType < 3) {
            dialogCouponId = couponId
            tv.text = "优惠券"
            val txt1 = TabSegment.Tab("可用优惠券（$availableCouponCount）")
            txt1.setTextSize(QMUIDisplayHelper.dp2px(this, 15))
            tab.addTab(txt1)
            val txt2 = TabSegment.Tab("不可用优惠券（$unavailableCouponCount）")
            txt2.setTextSize(QMUIDisplayHelper.dp2px(this, 15))
            tab.addTab(txt2)
        } else {
            dialogCouponId = redCouponId
            tv.text ="红包"
            val txt1 = TabSegment.Tab("可用红包（$availableRedCouponCount）")
            txt1.setTextSize(QMUIDisplayHelper.dp2px(this, 15))
            tab.addTab(txt1)
            val txt2 = TabSegment.Tab("不可用红包（$unavailableRedCouponCount）")
            txt2.setTextSize(QMUIDisplayHelper.dp2px(this, 15))
            tab.addTab(txt2)
        }
        tab.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {

            }

            override fun onTabSelected(index: Int) {
                // A new adapter is made on each tab switch. selectedId is set only on the
                // available tab, so no row shows as selected in the unavailable lists.
                couponAdapter = PayCouponAdapter(this@PayOrderActivity)
                couponAdapter!!.setShowDataNull(false)
                recyclerView!!.setAdapter(couponAdapter)
                if (couponType < 3) {
                    if (index == 0) {
                        // couponType is narrowed to the tab's exact value. 2 and 4 stay on the
                        // same side of 3, so submit still updates the right row.
                        couponType = 1
                        couponAdapter!!.setSelectedId(couponId)
                        couponAdapter!!.datas = availableCoupons
                        tvTips.text = "暂无可用优惠券"
                    } else {
                        couponType = 2
                        couponAdapter!!.datas = unavailableCoupons
                        tvTips.text = "暂无优惠券"
                    }
                } else {
                    if (index == 0) {
                        couponType = 3
                        couponAdapter!!.setSelectedId(redCouponId)
                        couponAdapter!!.datas = availableRedCoupons
                        tvTips.text = "暂无可用红包"
                    } else {
                        couponType = 4
                        couponAdapter!!.datas = unavailableRedCoupons
                        tvTips.text = "暂无红包"
                    }
                }
                // An empty list hides the recycler and shows the tab's hint text. Otherwise the
                // adapter gets the status code that matches the tab.
                if (couponAdapter!!.datas == null || couponAdapter!!.datas.isEmpty()) {
                    recyclerView!!.visibility = View.GONE
                    tvTips.visibility = View.VISIBLE
                } else {
                    couponAdapter!!.setStatus(couponType)
                    recyclerView!!.notifyDataSetChanged()
                    recyclerView!!.visibility = View.VISIBLE
                    tvTips.visibility = View.GONE
                }
                couponAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<PayCouponListBean.CouponBean>{
                    override fun onItemClick(holder: RecyclerView.ViewHolder?,
                            position: Int, viewClick: View?,
                            data: PayCouponListBean.CouponBean?
                    ) {
                        if (data == null) return
                        // Tapping the chosen item again clears the choice. A money value of 0
                        // later makes the row read as having nothing available.
                        if (dialogCouponId == data.id) {
                            dialogCouponId = ""
                            dialogCouponPrice = 0
                        } else {
                            dialogCouponId = data.id
                            dialogCouponPrice = data.money
                        }

                        LogUtils.a("dialogCouponId", "$dialogCouponId   $couponId   $redCouponId")
                        couponAdapter!!.setSelectedId(dialogCouponId)
                        recyclerView!!.notifyDataSetChanged()
                    }
                })
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

        })
        // Selecting the first tab fires onTabSelected, which fills the list before the dialog is
        // shown.
        tab.selectTab(0, true)
        // Cancel discards the pending choice and leaves the committed selection unchanged.
        ivCancel.clickListener {
            couponDialog?.dismiss()
            couponDialog = null
        }
        tvCommit.clickListener {
            if (couponType < 3) {
                updateCouponView(dialogCouponId, dialogCouponPrice)
            } else {
                updateRedCouponView(dialogCouponId, dialogCouponPrice)
            }
            couponDialog?.dismiss()
            couponDialog = null
        }
        // Not cancelable, so the dialog closes only through the cancel or submit buttons.
        couponDialog!!.setCancelable(false)
        couponDialog!!.show()
    }

    /**
     * Stores the selection, shows the recommendation tag only when it matches the recommended id,
     * and requests the pay money again with both current ids and a new preview count, so an
     * older preview reply is dropped.
     */
    private fun updateCouponView(id: String, money: Int) {
        couponId = id
        findViewById<TextView>(R.id.tv_coupon_recommend)
                .visibility = if (!id.isNullOrEmpty() && id == recommendCouponId) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_coupon).text = if (money > 0) "-¥$money" else "无可用"
        findViewById<TextView>(R.id.tv_coupon).setTextColor(if (money > 0) ContextCompat.getColor(this, R.color.colorMain) else ContextCompat.getColor(this, R.color.colorTextGray))
        if (payAmount.isNotEmpty()) {
            presenter?.loadCouponPreview(storeId, payAmount, discount.toString(), couponId, redCouponId, ++previewCount)
        }
    }


    private fun updateRedCouponView(id: String, money: Int) {
        redCouponId = id
        findViewById<TextView>(R.id.tv_red_coupon_recommend).visibility = if (!id.isNullOrEmpty() && id == recommendRedCouponId) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_red_coupon).text = if (money > 0) "-¥$money" else "无可用"
        findViewById<TextView>(R.id.tv_red_coupon).setTextColor(if (money > 0) ContextCompat.getColor(this, R.color.colorMain) else ContextCompat.getColor(this, R.color.colorTextGray))
        if (payAmount.isNotEmpty()) {
            presenter?.loadCouponPreview(storeId, payAmount, discount.toString(), couponId, redCouponId, ++previewCount)
        }
    }

    /**
     * The presenter reports loading state, and the end of loading is what marks the price as
     * ready.
     */
    override fun setLoading(isLoading: Boolean) {
        priceCalculated = !isLoading
    }

    /**
     * A null code shows the network message. No other code has a branch yet.
     */
    override fun showErrorCode(errCode: Int?) {
        if (errCode == null) {
            ToastUtils.showShort("网络故障，请检查网络")
        } else {
            when (errCode) {

            }
        }
    }

    override fun showStoreActivity(bean: StoreJoinActivityBean) {
        findViewById<TextView>(R.id.tv_benefit_recharge)
                .visibility = if (bean.is_join == 1) View.VISIBLE else View.GONE
    }

    override fun showOrderData(bean: DataBean) {
        // A non-positive discount becomes 100. Example: 85 shows "8.5折", and 100 shows "10折".
        discount = if (bean.discount > 0) bean.discount else 100
        findViewById<TextView>(R.id.tv_distance).text = "${BigDecimal(discount).divide((BigDecimal(10)))}折"
    }

    override fun showBeanInfo(bean: BeanInfoBean) {
        availableBean = if (bean.getAvailable_bean().isNullOrEmpty()) "0.00" else bean.getAvailable_bean()
    }

    /**
     * A fresh recommendation becomes the selected coupon, and that in turn triggers
     * calculatePayMoney.
     */
    override fun showRecommendedCoupons(bean: RecommendCouponBean, requestCount: Int) {
        if (requestCount < this.requestCount) return
        recommendCouponId = if (bean.recommend_coupon.id.isNullOrEmpty()) "" else bean.recommend_coupon.id
        updateCouponView(bean.recommend_coupon.id, bean.recommend_coupon.money)
    }

    override fun showUsableRecommendedCoupons(bean: RecommendCouponBean, requestCount: Int) {
        if (requestCount < this.requestCount) return
        recommendRedCouponId = if (bean.recommend_red_coupon.id.isNullOrEmpty()) "" else bean.recommend_red_coupon.id
        updateRedCouponView(bean.recommend_red_coupon.id, bean.recommend_red_coupon.money)
    }

    /**
     * Fills the available coupon list. The callbacks below fill the unavailable coupons, the
     * available red packets and the unavailable red packets, in that order.
     */
    override fun showExpiredCoupons(bean: PayCouponListBean, requestCount: Int) {        //优惠券
        if (requestCount < this.requestCount) return
        if (bean.coupon_list.isNullOrEmpty()) {
            availableCoupons = ArrayList()
            availableCouponCount = 0
        } else {
            availableCoupons = bean.coupon_list
            availableCouponCount = bean.coupon_list.size
        }
    }

    override fun showOtherCoupons(bean: PayCouponListBean, requestCount: Int) {
        if (requestCount < this.requestCount) return
        if (bean.coupon_list.isNullOrEmpty()) {
            unavailableCoupons = ArrayList()
            unavailableCouponCount = 0
        } else {
            unavailableCoupons = bean.coupon_list
            unavailableCouponCount = bean.coupon_list.size
        }
    }

    override fun showPendingCoupons(bean: PayCouponListBean, requestCount: Int) {        //红包
        if (requestCount < this.requestCount) return
        if (bean.coupon_list.isNullOrEmpty()) {
            availableRedCoupons = ArrayList()
            availableRedCouponCount = 0
        } else {
            availableRedCoupons = bean.coupon_list
            availableRedCouponCount = bean.coupon_list.size
        }
    }

    override fun showUnusedCoupons(bean: PayCouponListBean, requestCount: Int) {
        if (requestCount < this.requestCount) return
        if (bean.coupon_list.isNullOrEmpty()) {
            unavailableRedCoupons = ArrayList()
            unavailableRedCouponCount = 0
        } else {
            unavailableRedCoupons = bean.coupon_list
            unavailableRedCouponCount = bean.coupon_list.size
        }
    }

    /**
     * The final pay money comes from the presenter, not from local arithmetic.
     */
    override fun showOrderDataWithMode(bean: DataBean, requestCount: Int) {
        if (requestCount < previewCount) return
        payMoney = bean.pay_money
        refreshPayMoney()
    }

    /**
     * When beans are checked, the deduction shown is the smaller of the beans and the pay money.
     * Example: beans 5.00 and payMoney 12.30 show 抵¥5.00; beans 20.00 show 抵¥12.30; an empty
     * payMoney shows 抵¥0.00.
     */
    private fun refreshPayMoney() {
        payMoney.apply {
            if (isNotEmpty()) {
                if (availableBean.toDouble() < payMoney.toDouble()) {
                    if (beanFlag == "1") {
                        findViewById<TextView>(R.id.tv_bean).text = "可用$availableBean"
                    } else {
                        findViewById<TextView>(R.id.tv_bean).text = "可用$availableBean"+" 抵¥$availableBean"

                    }
                } else {
                    if (beanFlag == "1") {
                        findViewById<TextView>(R.id.tv_bean).text = "可用$availableBean"
                    } else {
                        findViewById<TextView>(R.id.tv_bean).text = "可用$availableBean" +" 抵¥$payMoney"
                    }
                }
            } else {
                if (beanFlag == "1") {
                    findViewById<TextView>(R.id.tv_bean).text = "可用$availableBean"
                } else {
                    findViewById<TextView>(R.id.tv_bean).text = "可用$availableBean" + " 抵¥0.00"
                }
            }
        }
    }

    /**
     * type is "2" when the real pay is empty or not positive, and "1" otherwise. The screen
     * finishes after opening the pay center, so going back skips this screen.
     */
    override fun showCreatePayOrder(bean: CreatePayOrderBean) {
        priceCalculated = false
        val type = if (bean.user_real_pay.isNullOrEmpty() || bean.user_real_pay.toDouble() <= 0) "2" else "1"

        val extras = Bundle()
        extras.putString("type", type)
        extras.putString("order_sn", bean.order_sn)
        extras.putString("price", bean.user_real_pay)
        extras.putString("storeName", storeName)
        extras.putString("storeLogo", storeLogo)
        extras.putString("storeId", storeId)
        extras.putString("order_id", bean.order_id)
        extras.putInt("fromType", 2)
        startActivity(PayCenterActivity::class.java, extras)
        finish()
    }

    override fun showStoreInfo(bean: StoreInfoBean) {
        storeName = bean.name
        storeLogo = bean.logo
    }

    /**
     * Called from setPresenter. It is the only place that assigns presenter.
     */
    fun bindPresenter(presenter: PayOrderContract.PayOrderPresenter?) {
        this.presenter = presenter
    }
}
