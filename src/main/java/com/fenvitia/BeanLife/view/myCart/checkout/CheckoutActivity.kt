/*
 * Runs the checkout screen: it builds a per-store list of goods, either from one buy-now item or
 * from the checked cart items, and computes each store's totals. It then asks the presenter for
 * the default address, the bean balance, recommended coupons and discounts, freight and coupon
 * amounts. Each presenter callback writes its result into the shared ShopBean objects in
 * shopCartList, which the list adapter also shows, then calls refreshPrice to redraw the total. An
 * address change starts freight requests, and each freight response starts coupon-amount requests.
 * Bean entry, store coupon and red coupon popups, and member discounts adjust the same fields
 * before submitOrder serialises each store into the order request.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.BigDecimalUtil
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.popup.ChoiceStoreCouponPopup
import com.fenvitia.BeanLife.base.view.popup.ChoiceVipDiscountListPopup
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AddressInfoBean
import com.fenvitia.BeanLife.data.bean.AddressListBean
import com.fenvitia.BeanLife.data.bean.BeanInfoBean
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.CheckoutCouponListBean
import com.fenvitia.BeanLife.data.bean.CheckoutFreightMoneyBean
import com.fenvitia.BeanLife.data.bean.CheckoutRecommendAll
import com.fenvitia.BeanLife.data.bean.CheckoutRedCouponListBean
import com.fenvitia.BeanLife.data.bean.CouponFavorableMoneyBean
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean
import com.fenvitia.BeanLife.data.bean.DefaultAddressInfoBean
import com.fenvitia.BeanLife.data.bean.InterestsBean
import com.fenvitia.BeanLife.data.bean.InterestsListBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.fenvitia.BeanLife.data.bean.reqCheckoutBean
import com.fenvitia.BeanLife.data.bean.reqDiscountBean
import com.fenvitia.BeanLife.data.bean.reqFreightMoneyBean
import com.fenvitia.BeanLife.data.bean.reqRecommendCouponBean
import com.fenvitia.BeanLife.data.bean.reqRecommendRedCouponBean
import com.fenvitia.BeanLife.data.bean.store.ReqStoreCouponBean
import com.fenvitia.BeanLife.view.my.personal.address.AddressActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.PayCenterActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.qmuiteam.qmui.widget.QMUILoadingView

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View side of CheckoutContract. The presenter field is assigned only through setPresenter, and
 * every presenter call below uses ?. so nothing is requested while it is null.
 */
class CheckoutActivity : BaseActivity(), CheckoutContract.CheckoutView {
    private var presenter: CheckoutContract.CheckoutPresenter? = null

    private var adapter: CheckoutShopAdapter? = null
    private var dialog: Dialog? = null
    /**
     * Gift mode reads interest_id, prices the buy-now item at "0.0", forces each store's goods
     * amount to 0 in refreshPrice, loads freight straight from showDefaultAddress instead of
     * coupons, and submits through createInterestPayOrder.
     */
    private var isGift: Boolean = false
    /**
     * Read only when isGift is true; otherwise stays 0 and is never sent.
     */
    private var interestId: Int = 0
    /**
     * Belongs to the red coupon dialog and is replaced each time showRedCouponDialog builds a new
     * dialog.
     */
    private var dialogRecyclerView: RefreshRecyclerView? = null
    private var couponAdapter: RedCouponChooseAdapter? = null
    private var couponRequested: Boolean = false
    private var buyNow: Boolean = false
    /**
     * Blocks a second red coupon request while one is pending; set on click and cleared in
     * showRedCoupons.
     */
    private var redCouponRequested: Boolean = false

    //收货地址信息
    private var addressData: AddressListBean.DataBean? = null
    /**
     * The one list every step reads and mutates in place. initViews hands this same instance to
     * the adapter, so field changes show after notifyDataSetChanged, but reassigning the variable
     * would detach it from the adapter.
     */
    private var shopCartList: ArrayList<ShopCartListBean.ShopBean> = arrayListOf()
    /**
     * Empty means no address: submitOrder refuses to continue and every freight request is
     * skipped.
     */
    private var addressId: String = ""
    private var availableBean: String = "0.00"
    /**
     * Total before beans are deducted. It is updated only by refreshPrice(false), so it stays
     * fixed while the user types a bean amount and acts as one half of the input cap.
     */
    private var payPrice: String = "0.00"
    /**
     * Tags the address picker launch so onActivityResult ignores other results.
     */
    private val requestCode: Int = 1001

    private val coupons: ArrayList<CheckoutCouponListBean.CouponBean> = arrayListOf()
    /**
     * Red coupons grouped by store; showRedCouponDialog flattens them into one list.
     */
    private var redCoupons: ArrayList<CheckoutRedCouponListBean.StoreBean> = arrayListOf()
    /**
     * "1" selects the single buy-now item path; any other value means the goods come from the
     * cart.
     */
    private var quickOrder: String = "0"
    /**
     * Quantity of the buy-now item as a string; stays "0" for cart orders and is passed to coupon
     * and order requests.
     */
    private var buyNowNum: String = "0"
    /**
     * Order total after discounts, coupons and freight but before beans; submitOrder sends this
     * value with the bean amount as a separate field.
     */
    private var totalPrice: String = "0"
    /**
     * Kept so an EVENT_DIMISS_POP event can close the store coupon popup.
     */
    private var popupView: BasePopupView? = null

    override fun setPresenter(t: CheckoutContract.CheckoutPresenter?) {
        presenter = t
    }

    /**
     * The presenter is created before loadIntentData because that method already calls it.
     * initViews runs after loadIntentData because loadIntentData reassigns shopCartList, and the
     * adapter must receive the filled list rather than the initial empty one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)

        CheckoutPresenterImpl(DataSourceImp.getInstance(), this)

        initToolbar()
        loadIntentData()
        initViews()

        // The bottom bar and the scrolling content stay hidden until 800 ms after creation.
        findViewById<TextView>(R.id.tv_title).postDelayed({
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.ll_content).visibility = View.VISIBLE

        }, 800)
    }

    private fun initToolbar() {
        findViewById<TextView>(R.id.tv_title).run {
            text = "结算"
        }
        findViewById<ImageView>(R.id.iv_back).run {
            clickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Fills shopCartList and the mode flags from the intent extras. It then computes each store's
     * sku id lists, counts and subtotals, resolves the address, sets an initial price and requests
     * the bean balance.
     */
    private fun loadIntentData() {
        val bundle = intent.extras
        var skuIdList: ArrayList<String> = arrayListOf()
        var cartList: ArrayList<ShopCartListBean.ShopBean> = arrayListOf()
        bundle?.run {
            quickOrder = getString("quick_order", "0")
            isGift = getBoolean("isGift", false)
            addressData = getParcelable("address_data")
            // Other modes leave interestId at 0.
            if (isGift) {
                interestId = getInt("interest_id", 0)
            }
            if (quickOrder == "1") {
                // Buy-now mode builds one store holding one goods entry from BuyNowGoodsBean, so
                // the rest of the screen handles it exactly like a one-store cart.
                val goodsBeanInfo: BuyNowGoodsBean = getParcelable("BuyNowGoodsBean")
                val shopBean = ShopCartListBean.ShopBean()
                val goodsList = arrayListOf<ShopCartListBean.GoodsBean>()
                val goodsBean = ShopCartListBean.GoodsBean()
                // 为GoodsList填充数据
                buyNowNum = goodsBeanInfo.goods_info.num.toString()
                goodsBean.id = goodsBeanInfo.goods_info.id
                // sku_id receives the goods id, the same value as id.
                goodsBean.sku_id = goodsBeanInfo.goods_info.id
                goodsBean.num = goodsBeanInfo.goods_info.num
                goodsBean.store_id = goodsBeanInfo.goods_info.store_id
                goodsBean.name = goodsBeanInfo.goods_info.name
                // Gift items carry price "0.0", so the subtotal computed below becomes 0.00.
                goodsBean.price = if (isGift) "0.0" else goodsBeanInfo.goods_info.price
                goodsBean.default_image = goodsBeanInfo.goods_info.default_image
                goodsBean.standard_desc = goodsBeanInfo.goods_info.standard_desc
                goodsBean.use_stock = goodsBeanInfo.goods_info.stock
                goodsBean.goods_type = goodsBeanInfo.goods_info.goods_type
                goodsBean.distribute_goods_sku_id = goodsBeanInfo.goods_info.distribute_goods_sku_id
                goodsList.add(goodsBean)
                shopBean.store_id = goodsBeanInfo.goods_info.store_id
                shopBean.store_name = goodsBeanInfo.store_info.name
                shopBean.is_optimal = goodsBeanInfo.store_info.is_optimal
                shopBean.goods_info = goodsList
                // Freight is taken from the item itself, so a buy-now order shows freight before
                // any address-based freight request returns. shop_price and shop_num set here are
                // overwritten by the aggregation loop.
                shopBean.shop_freight_price = goodsBeanInfo.goods_info.freight_money.freight_price
                shopBean.shop_price = goodsBeanInfo.goods_info.total_money
                shopBean.shop_num = goodsBeanInfo.goods_info.num
                shopBean.quick_order = quickOrder
                cartList.add(shopBean)
            } else {
                // Checked ids are compared against goods.id below.
                skuIdList = getStringArrayList("checkSkuId")
                cartList = getParcelableArrayList("shopCartList")
                // 只保留勾选的商品，没有勾选商品的店铺一并移除
                val iterator = cartList.iterator()
                while (iterator.hasNext()) {
                    val shopCart = iterator.next()
                    val goodsIterator = shopCart.goods_info.iterator()
                    var hasChecked = false
                    while (goodsIterator.hasNext()) {
                        val goods = goodsIterator.next()
                        if (skuIdList.contains(goods.id)) {
                            hasChecked = true
                            // Skips the remove call so the checked goods stays in the list.
                            continue
                        }
                        goodsIterator.remove()
                    }
                    if (!hasChecked) {
                        iterator.remove()
                    }
                }
            }
        }
        shopCartList = cartList
        // 统计每个店铺的商品id、数量与金额
        shopCartList.forEachIndexed { index, shopBean ->
            var skuIdAll = StringBuffer()
            var discountSkuIdAll = StringBuffer()
            var shopNum = 0
            var discountNum = 0
            var price = BigDecimal("0.00")
            var discountPrice = BigDecimal("0.00")
            shopBean.goods_info.forEachIndexed { i, goods ->
                if (i == shopBean.goods_info.size - 1) {
                    skuIdAll.append(goods.id)
                    if (goods.distribute_goods_sku_id == "0") {
                        discountSkuIdAll.append(goods.id)
                    }
                } else {
                    skuIdAll.append(goods.id + ",")
                    if (goods.distribute_goods_sku_id == "0") {
                        discountSkuIdAll.append(goods.id + ",")
                    }
                }
                shopNum += goods.num
                // Price times quantity is computed exactly in BigDecimal; rounding happens only
                // once, when the scale is set below.
                price = price.add(BigDecimal(goods.price).multiply(BigDecimal(goods.num)))
                if (goods.distribute_goods_sku_id == "0") {
                    discountNum += goods.num
                    discountPrice = discountPrice.add(BigDecimal(goods.price).multiply(BigDecimal(goods.num)))
                }
            }
            shopBean.is_gift = isGift
            shopBean.shop_sku_id_all = skuIdAll.toString()
            shopBean.req_shop_discount_sku_id_all = discountSkuIdAll.toString().trimEnd(',')
            shopBean.shop_num = shopNum
            shopBean.req_shop_discount_num = discountNum
            // ROUND_DOWN truncates the sum: 3 × 3.335 = 10.005 becomes "10.00".
            shopBean.shop_price = price.setScale(2, BigDecimal.ROUND_DOWN).toString()
            shopBean.req_shop_discount_price = discountPrice.setScale(2, BigDecimal.ROUND_DOWN).toString()
            LogUtils.a("shop_sku_id_all", skuIdAll.toString())
            LogUtils.a("shop_num", shopNum)
            LogUtils.a("shop_discount_num", discountNum)
            LogUtils.a("shop_price", shopBean.shop_price)
            LogUtils.a("shop_discount_price", shopBean.req_shop_discount_price)
            LogUtils.a("shop_discount_sku_id_all", shopBean.req_shop_discount_sku_id_all)
        }
        // 设置默认收货地址
        addressData?.run {
            addressId = address_id
            showDefaultAddress(
                DefaultAddressInfoBean(
                    this.is_default.toInt(),
                    DefaultAddressInfoBean.AddressBean(
                        address_id = this.address_id,
                        user_id = this.user_id,
                        receiver_name = this.receiver_name,
                        receiver_mobile = this.receiver_mobile,
                        province_name = this.province_name,
                        city_name = this.city_name,
                        region_name = this.region_name,
                        area_name = this.area_name,
                        address_info = this.address_info,
                        address_lng = this.address_lng.toString(),
                        address_lat = this.address_lat.toString()
                    )
                )
            )
        } ?: kotlin.run {
            presenter?.loadDefaultAddress()
        }
        // Sets the displayed total and the payPrice cap from the local subtotals before any server
        // response arrives.
        refreshPrice(false) // 设置默认价格

        presenter?.loadBeanInfo()
    }

    /**
     * Connects the store list, store coupon and member discount actions, the red coupon row, the
     * address picker, the bean toggle and input, and the checkout button.
     */
    private fun initViews() {
        findViewById<RefreshRecyclerView>(R.id.recyclerView).run {
            setLayoutManager(LinearLayoutManager(this@CheckoutActivity))
            setLoadMoreEnable(false)
            // The adapter receives the same shopCartList instance, so later in-place changes
            // appear after notifyDataSetChanged.
            val adapter = CheckoutShopAdapter(this@CheckoutActivity)
            this@CheckoutActivity.adapter = adapter
            adapter.setShowDataNull(false)
            adapter.datas = shopCartList
            this.setAdapter(adapter)
            adapter.setListener(object : CheckoutShopAdapter.ShopActionListener {
                override fun onCouponClick(
                    store_id: String,
                    sku_id_all: String,
                    pay_money: String,
                    type: Int,
                    store_name: String
                ) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return
                    }
                    // A store with an empty id list gets no popup. The popup is not read back
                    // directly; this screen reacts to EVENT_CHOOSE_STORE_COUPON in onMessageEvent1
                    // and closes popupView on EVENT_DIMISS_POP.
                    if (sku_id_all.isNotEmpty()) {
                        popupView = XPopup.Builder(this@CheckoutActivity).enableDrag(false).dismissOnBackPressed(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                            .asCustom(
                                ChoiceStoreCouponPopup(
                                    this@CheckoutActivity,
                                    supportFragmentManager,
                                    1,
                                    ReqStoreCouponBean(
                                        sku_id_all,
                                        store_id,
                                        quickOrder,
                                        type,
                                        buyNowNum,
                                        store_name
                                    )
                                )
                            ).show()
                    }
                }

                override fun onVipCartClick(store_id: String, sku_id_all: String) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return
                    }
                    if (sku_id_all.isNotEmpty()) {
                        // The result arrives in showInterests with the same store id, which opens
                        // the discount picker.
                        presenter?.loadInterests(store_id)
                    }
                }
            })
        }
        findViewById<LinearLayout>(R.id.ll_red_coupon).clickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            // The request body is a JSON array holding one entry per store with only store_id set;
            // the response opens the dialog through showRedCoupons.
            if (!redCouponRequested) {
                redCouponRequested = true
                val reqRecommendRedCoupon: ArrayList<reqRecommendRedCouponBean> = arrayListOf()
                shopCartList.forEach {
                    reqRecommendRedCoupon.add(reqRecommendRedCouponBean().also { rec ->
                        rec.store_id = it.store_id
                    })
                }
                presenter?.loadRedCoupons(Gson().toJson(reqRecommendRedCoupon))
            }
        }
        // The picker's result is handled in onActivityResult under requestCode.
        findViewById<ConstraintLayout>(R.id.cl_address).clickListener {
            val bundle = Bundle()
            bundle.putBoolean("chooseAddress", true)
            startActivityForResult(
                AddressActivity::class.java,
                requestCode,
                bundle
            )
        }
        findViewById<View>(R.id.cb_button_view).clickListener {
            // The checkbox cannot be turned on while the parsed balance is zero or less.
            if (availableBean.toDouble() <= 0) {
                ToastUtils.showShort("暂无可用豆子")
                return@clickListener
            }
            val checkBox = findViewById<CheckBox>(R.id.cb_button)
            checkBox.isChecked = !checkBox.isChecked
            // The bean input row is visible only while the box is checked. refreshPrice(true)
            // updates the display without moving the payPrice cap.
            findViewById<LinearLayout>(R.id.ll_bean).visibility = if (!checkBox.isChecked) View.GONE else View.VISIBLE
            refreshPrice(true)
        }
        // Each setText below fires this watcher again. Every corrective branch therefore returns
        // right away and lets the nested call finish the label and price update with the corrected
        // text.
        findViewById<EditText>(R.id.et_bean).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                // 最多保留两位小数
                if (input.toString().contains(".")) {
                    // Cuts the input to two decimals: "1.234" has the dot at index 1 and 5 - 1 - 1
                    // = 3 digits after it, so it becomes "1.23".
                    if (input.length - 1 - input.toString().indexOf(".") > 2) {
                        val s = input.toString().subSequence(0, input.toString().indexOf(".") + 3)
                        findViewById<EditText>(R.id.et_bean).setText(s)
                        findViewById<EditText>(R.id.et_bean).setSelection(s.length)
                        return
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (input.toString().trim() == ".") {
                    val s = "0${input}"
                    findViewById<EditText>(R.id.et_bean).setText(s)
                    findViewById<EditText>(R.id.et_bean).setSelection(2)
                    return
                }
                // A leading zero followed by anything but a dot is cut back to "0": "05" becomes
                // "0", while "0.5" passes.
                if (input.toString().startsWith("0")) {
                    if (input.toString().trim().length > 1) {
                        if (input.toString().substring(1, 2) != ".") {
                            findViewById<EditText>(R.id.et_bean).setText(input.subSequence(0, 1))
                            findViewById<EditText>(R.id.et_bean).setSelection(1)
                            return
                        }
                    }
                }
                if (input.isEmpty()) {
                    findViewById<TextView>(R.id.tv_bean_use).text = "抵\u00A50.00元"
                } else {
                    // Caps the entry at the smaller of payPrice and availableBean, compared as
                    // doubles. With payPrice "30.50" and a balance of "12.00", typing "15"
                    // replaces the text with "12.00".
                    var maxPrice = if (payPrice.toDouble() > availableBean.toDouble()) availableBean else payPrice
                    if (input.toString().toDouble() > maxPrice.toDouble()) {
                        findViewById<EditText>(R.id.et_bean).setText(maxPrice)
                        findViewById<EditText>(R.id.et_bean).setSelection(findViewById<EditText>(R.id.et_bean).text.length)
                        findViewById<TextView>(R.id.tv_bean_use).text = "抵\u00A5${maxPrice}元"
                    } else {
                        // The label shows the entry truncated to two decimals; the EditText keeps
                        // what was typed.
                        findViewById<TextView>(R.id.tv_bean_use).text =
                            "抵\u00A5${BigDecimal(input.toString()).setScale(2, BigDecimal.ROUND_DOWN)}元"
                    }
                }
                // Runs for empty input too; refreshPrice skips the subtraction when the field is
                // empty.
                refreshPrice(true)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<TextView>(R.id.tv_checkout).clickListener {
            submitOrder()
        }
    }

    /**
     * Builds two JSON arrays from each store's discount-eligible subtotal and id list: one for
     * recommended coupons and one for discounts. These go to loadRecommendAll, and the response
     * lands in showRecommendAll.
     */
    private fun requestStoreCoupons() {
        val reqRecommendCoupon: ArrayList<reqRecommendCouponBean> = arrayListOf()
        val reqDiscountCoupon: ArrayList<reqDiscountBean> = arrayListOf()
        shopCartList.forEach {
            val couponReqBean = reqRecommendCouponBean()
            val couponBean = reqDiscountBean()
            couponReqBean.store_id = it.store_id
            couponReqBean.pay_money = it.req_shop_discount_price
            couponReqBean.sku_id_all = it.req_shop_discount_sku_id_all
            couponBean.store_id = it.store_id
            couponBean.pay_money = it.req_shop_discount_price
            reqRecommendCoupon.add(couponReqBean)
            reqDiscountCoupon.add(couponBean)
        }
        val store_coupon_all = Gson().toJson(reqRecommendCoupon)
        val store_discount_all = Gson().toJson(reqDiscountCoupon)
        LogUtils.a("store_coupon_all", store_coupon_all)
        LogUtils.a("store_discount_all", store_discount_all)
        couponRequested = false
        buyNow = false
        // Cart orders send quantity "0"; buy-now orders send buyNowNum and are skipped when the
        // list is empty.
        if (quickOrder != "1") {
            presenter?.loadRecommendAll(store_coupon_all, store_discount_all, quickOrder, "0")
        } else {
            buyNow = true
            if (shopCartList.isNotEmpty()) {
                presenter?.loadRecommendAll(store_coupon_all, store_discount_all, quickOrder, buyNowNum)
            }
        }
    }

    /**
     * For every store that has a coupon selected (id not 0), asks again for its favourable amount
     * using the discount-eligible ids and count. Results arrive in showCouponFavorableMoney;
     * stores with id 0 keep their current coupon price.
     */
    private fun requestShopCouponPrices() {
        shopCartList.forEach {
            if (it.shop_coupon_id != 0) {
                presenter?.loadCouponFavorableMoney(
                    it.req_shop_discount_sku_id_all,
                    it.shop_coupon_id.toString(),
                    it.store_id,
                    quickOrder,
                    it.req_shop_discount_num.toString()
                )
            }
        }
    }

    /**
     * Per store it computes max(0, shop_price - (shop_discount_money + shop_coupon_price)),
     * treated as 0 in gift mode, then adds freight and sums over all stores. That sum is stored as
     * totalPrice; the bean entry is then subtracted for display. Example: shop_price 100.00,
     * discount 10, coupon 5 and freight 8 give 93; with 20 beans entered the label shows 73.0.
     */
    private fun refreshPrice(isBeanChange: Boolean) {
        var totalPrice = "0.0"

        shopCartList.forEach {
            var shopTotalAmount =
                BigDecimalUtil.sub(
                    BigDecimalUtil.add(0.0.toString(), it.shop_price),
                    BigDecimalUtil.add(
                        0.0,
                        BigDecimalUtil.add(
                            it.shop_discount_money,
                            it.shop_coupon_price
                        )
                    )
                )
            // Gift mode zeroes only the goods part, so freight is still charged.
            if (isGift) {
                shopTotalAmount = 0.0
            }
            if (shopTotalAmount < 0) {
                shopTotalAmount = 0.0
            }
            totalPrice = BigDecimalUtil.add(
                totalPrice,
                BigDecimalUtil.add(
                    shopTotalAmount,
                    it.shop_freight_price.toDouble()
                ).toString()
            ).toString()
        }
        if (totalPrice.toDouble() <= 0) {
            totalPrice = "0.00"
        }
        // Stored before the bean deduction, so submitOrder sends the amount before beans.
        this.totalPrice = totalPrice
        if (findViewById<CheckBox>(R.id.cb_button).isChecked) {
            if (!findViewById<EditText>(R.id.et_bean).text.isNullOrEmpty()) {
                totalPrice = BigDecimalUtil.sub(
                    this.totalPrice,
                    findViewById<EditText>(R.id.et_bean).text.toString()
                ).toString()
            }
        }
        // The value goes through formatRoundDown at scale 2 and then Double.toString, so whole
        // amounts are displayed like "73.0".
        totalPrice = BigDecimalUtil.formatRoundDown(totalPrice, 2).toDouble().toString()
        if (totalPrice.toDouble() <= 0) {
            totalPrice = "0.00"
        }
        // Only a non-bean refresh moves payPrice, so the bean cap does not shrink as beans are
        // typed.
        if (!isBeanChange) {
            payPrice = totalPrice
        }
        findViewById<TextView>(R.id.tv_pay_price).text = totalPrice
    }

    /**
     * Requires an address, then serialises one entry per store and calls the gift or normal order
     * endpoint; the response arrives in showPayOrder or showInterestPayOrder.
     */
    private fun submitOrder() {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if (addressId.isEmpty()) {
            ToastUtils.showShort("请选择收货地址")
            return
        }
        val shopList: ArrayList<reqCheckoutBean> = arrayListOf()
        shopCartList.forEach {
            // Per-store pay_money is the subtotal minus discount and coupon, with freight excluded
            // because it is sent as freight_money. It is not zeroed in gift mode and is clamped to
            // "0.00" when zero or negative.
            val payMoney: String = BigDecimalUtil.sub(
                it.shop_price, BigDecimalUtil.add(
                    0.0,
                    BigDecimalUtil.add(it.shop_discount_money, it.shop_coupon_price)
                ).toString()
            ).run {
                BigDecimalUtil.formatRoundDown(this.toString(), 2).toDouble().toString()
            }.run {
                if (this.toDouble() <= 0) {
                    "0.00"
                } else {
                    this
                }
            }

            shopList.add(reqCheckoutBean().also { it1 ->
                it1.store_id = it.store_id
                it1.coupon_id = it.shop_coupon_id
                it1.coupon_sku_id = it.coupon_sku_id
                it1.user_relation_id = it.user_relation_id.toInt()
                it1.scene_marketing_id = it.scene_marketing_id.toInt()
                it1.type = it.shop_type.toInt()
                it1.freight_money = it.shop_freight_price
                it1.sku_id_all = it.shop_sku_id_all
                it1.pay_money = payMoney
            })
        }
        val list = Gson().toJson(shopList)
        var isUseBeans = if (findViewById<CheckBox>(R.id.cb_button).isChecked) "0" else "1"
        var useBeansNum =
            if (findViewById<EditText>(R.id.et_bean).text.isNullOrEmpty())
                "0"
            else
                findViewById<EditText>(R.id.et_bean).text.toString()
        // "1" only for a buy-now order whose first goods has goods_type 5; cart orders always send
        // "0". showDefaultAddress uses the same test to skip coupon loading.
        var isVirtualGoods =
            if (quickOrder == "1" && shopCartList.isNotEmpty() && shopCartList[0].goods_info.isNotEmpty())
                if (shopCartList[0].goods_info[0].goods_type == 5) "1" else "0"
            else "0"
        // Gift orders send interestId where normal orders send the virtual goods flag.
        if (isGift) {
            presenter?.createInterestPayOrder(
                list,
                totalPrice,
                isUseBeans,
                useBeansNum,
                addressId,
                quickOrder,
                buyNowNum,
                interestId.toString()
            )
        } else {
            presenter?.createPayOrder(
                list,
                totalPrice,
                isUseBeans,
                useBeansNum,
                addressId,
                quickOrder,
                buyNowNum,
                isVirtualGoods
            )
        }

    }

    /**
     * Flattens every store's recommended red coupons into one list and shows it in a new bottom
     * dialog. Tapping a coupon toggles it on the store with the same store_id.
     */
    private fun showRedCouponDialog() {
        var reqRedCoupons: ArrayList<CheckoutRedCouponListBean.CouponBean> = arrayListOf()
        redCoupons.forEach {
            reqRedCoupons.addAll(it.recommend_coupon)
        }

        dialog = Dialog(this, R.style.BottomDialog2)
        val dialogView = LinearLayout.inflate(this, R.layout.item_dialog_checkout_coupon, null)
        dialog!!.setContentView(dialogView)
        var dialogWindow: Window = dialog!!.window!!
        dialogWindow.attributes.width = ScreenUtils.getScreenWidth()
        dialogWindow.setGravity(Gravity.BOTTOM)
        //设置动画
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvText = dialogView.findViewById<TextView>(R.id.tv_text)
        val imgCancel = dialogView.findViewById<ImageView>(R.id.iv_cancel)
        val tvTips = dialogView.findViewById<TextView>(R.id.tv_tips)
        val tvCancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        this.dialogRecyclerView = dialogView.findViewById(R.id.recyclerView)
        dialogRecyclerView!!.setLayoutManager(LinearLayoutManager(this))
        tvText.text = "会员红包"

        this.couponAdapter = RedCouponChooseAdapter(this)
        couponAdapter!!.run {
            setShowDataNull(false)
            dialogRecyclerView!!.setAdapter(this)
            // The adapter also receives shopCartList, the same list whose shop_red_coupon_id
            // values the click handler changes.
            setShops(shopCartList)
            datas = reqRedCoupons
        }
        tvTips.text = "暂无可用红包"
        // With no coupons, the list is hidden and the tip text is shown instead.
        if (couponAdapter!!.datas.isNullOrEmpty()) {
            // 没有优惠券
            dialogRecyclerView!!.visibility = View.GONE
            tvTips.visibility = View.VISIBLE
        } else {
            dialogRecyclerView!!.notifyDataSetChanged()
            dialogRecyclerView!!.visibility = View.VISIBLE
            tvTips.visibility = View.GONE
        }
        couponAdapter!!.setOnItemClickListener(object :
            RecyclerBaseAdapter.OnItemClickListener<CheckoutRedCouponListBean.CouponBean> {
            override fun onItemClick(
                holder: RecyclerView.ViewHolder?,
                position: Int,
                view: View?,
                data: CheckoutRedCouponListBean.CouponBean?
            ) {
                val coupon = data ?: return
                shopCartList.forEach { shop ->
                    if (shop.store_id == coupon.store_id) {
                        // Tapping the coupon already chosen for a store clears it; tapping another
                        // replaces it, so each store holds at most one red coupon.
                        if (shop.shop_red_coupon_id == coupon.id) {
                            shop.shop_red_coupon_id = 0
                            shop.shop_red_coupon_price = "0"
                        } else {
                            shop.shop_red_coupon_id = coupon.id
                            shop.shop_red_coupon_price = coupon.money
                        }
                        dialogRecyclerView!!.notifyDataSetChanged()
                        // After a red coupon change, the store's shop coupon amount is requested
                        // again; the result comes back through showCouponFavorableMoney.
                        presenter?.loadCouponFavorableMoney(
                            shop.req_shop_discount_sku_id_all,
                            shop.shop_coupon_id.toString(),
                            shop.store_id,
                            quickOrder,
                            shop.req_shop_discount_num.toString()
                        )
                    }
                }
            }
        })
        imgCancel.clickListener { dialog?.dismiss(); dialog = null }
        tvCancel.clickListener { dialog?.dismiss(); dialog = null }
        // The dialog cannot be cancelled, so only the two close controls dismiss it, and they also
        // drop the reference.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * Applies an address picked in AddressActivity: it shows the name, phone and address extras
     * and requests freight for every store. Each freight response then starts coupon amount
     * requests and a price refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            data.extras?.run {
                addressId = getString("address_id")
                var name = getString("receiver_name", "")
                var phone = getString("receiver_mobile", "")
                var address = getString("address", "")
                findViewById<TextView>(R.id.tv_text).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_name).text = name
                findViewById<TextView>(R.id.tv_phone).text = phone
                findViewById<TextView>(R.id.tv_address).text = address

                shopCartList.forEach {
                    if (addressId.isNotEmpty() && it.free_shipping != 1) {
                        var freightList: MutableList<reqFreightMoneyBean> = mutableListOf()
                        // The freight body pairs each id in shop_sku_id_all with its goods
                        // quantity, in id-string order. For "12,11" with goods 11 ×2 and goods 12
                        // ×1 it sends [(12,1),(11,2)].
                        it.shop_sku_id_all.split(",").forEach { skuId ->
                            it.goods_info.forEach { goods ->
                                if (skuId == goods.id) {
                                    freightList.add(reqFreightMoneyBean(skuId, goods.num))
                                }
                            }
                        }
                        presenter?.loadFreightMoney(
                            GsonUtils.toJson(freightList),
                            it.store_id,
                            addressId
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs when the selected address is deleted. It empties addressId, which blocks submitOrder,
     * zeroes every store's freight, re-requests coupon amounts and resets the total and payPrice.
     */
    fun clearAddress() {
        addressId = ""
        findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
        findViewById<TextView>(R.id.tv_address).visibility = View.GONE
        shopCartList.forEach {
            it.shop_freight_price = "0"
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
        requestShopCouponPrices()
        refreshPrice(false)

    }

    override fun showNoNetwork() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * Disables the checkout button while a request is loading, so an order cannot be submitted in
     * the middle of a request.
     */
    override fun setLoading(show: Boolean) {
        findViewById<QMUILoadingView>(R.id.view_loading)?.visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_checkout).isEnabled = !show
        Log.d("isShow", show.toString())
    }

    override fun showBeanInfo(bean: BeanInfoBean) {
        // A null or empty balance becomes "0.00", which keeps the bean checkbox disabled.
        availableBean = if (bean.getAvailable_bean().isNullOrEmpty()) "0.00" else bean.getAvailable_bean()
        findViewById<TextView>(R.id.tv_bean_available).text = "共$availableBean"
    }

    /**
     * Clears the request guard before opening the dialog so the row can be tapped again later.
     */
    override fun showRedCoupons(bean: CheckoutRedCouponListBean) {
        redCoupons = bean.recommend_red_coupon
        redCouponRequested = false
        showRedCouponDialog()
    }

    /**
     * Applies the server's recommended coupon and discount to each store, matching on store_id
     * compared as Int. A store with free_shipping 1 gets freight "0"; any other store has its
     * freight requested when an address is set. Coupon amounts and the total are refreshed
     * afterwards.
     */
    override fun showRecommendAll(bean: CheckoutRecommendAll) {
        bean.recommend_coupon.forEach {
            shopCartList.forEach { shop ->
                if (shop.store_id.toInt() == it.store_id) {
                    shop.shop_coupon_id = it.recommend_coupon.id
                    shop.shop_coupon_price =
                        if (it.recommend_coupon.money.isNullOrEmpty()) "0" else it.recommend_coupon.money
                }
            }
        }
        bean.recommend_discount.forEach {
            shopCartList.forEach { shop ->
                if (shop.store_id.toInt() == it.store_id) {
                    shop.user_relation_id = it.recommend_discount.user_relation_id.toString()
                    shop.scene_marketing_id = it.recommend_discount.scene_marketing_id.toString()
                    shop.shop_type = it.recommend_discount.type.toString()
                    shop.shop_discount = it.recommend_discount.discount
                    // Here the discount amount is taken from the server; the member discount
                    // picker in showInterests computes it locally instead.
                    shop.shop_discount_money = it.recommend_discount.money
                    shop.free_shipping = it.recommend_discount.free_shipping
                    //如果没有选择地址，则不能计算运费
                    if (shop.free_shipping == 1) {
                        //包邮
                        shop.shop_freight_price = "0"
                    } else {
                        if (addressId.isNotEmpty()) {
                            var freightList: MutableList<reqFreightMoneyBean> = mutableListOf()
                            shop.shop_sku_id_all.split(",").forEach { skuId ->
                                shop.goods_info.forEach { goods ->
                                    if (skuId == goods.id) {
                                        freightList.add(reqFreightMoneyBean(skuId, goods.num))
                                    }
                                }
                            }
                            presenter?.loadFreightMoney(
                                GsonUtils.toJson(freightList),
                                shop.store_id,
                                addressId
                            )
                        }
                    }
                }
            }
        }

        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
        requestShopCouponPrices()
        refreshPrice(false)
    }

    /**
     * Null or empty freight becomes "0". Every freight response also re-requests coupon amounts,
     * so an address change with N stores leads to N freight responses, each followed by coupon
     * requests.
     */
    override fun showFreightMoney(bean: CheckoutFreightMoneyBean, store_id: String) {
        shopCartList.forEach {
            if (it.store_id == store_id) {
                it.shop_freight_price =
                    if (bean.freight_info.freight_price.isNullOrEmpty()) "0" else bean.freight_info.freight_price
            }
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
        requestShopCouponPrices()
        refreshPrice(false)
    }

    /**
     * A null bean leaves the stored amounts unchanged but still redraws the list and total. An
     * empty favorable_money becomes "0.00".
     */
    override fun showCouponFavorableMoney(bean: CouponFavorableMoneyBean?, store_id: String) {
        bean?.run {
            shopCartList.forEach {
                if (it.store_id == store_id) {
                    it.shop_coupon_price = if (favorable_money.isNullOrEmpty()) "0.00" else favorable_money
                    it.coupon_sku_id = coupon_sku_id
                }
            }
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
        refreshPrice(false)
    }

    /**
     * Moves on only when both the order number and the real pay amount are present. Type "4" is
     * sent when the amount is zero or less, otherwise "5", and finish removes checkout from the
     * back stack.
     */
    override fun showPayOrder(bean: CreatePayOrderBean) {
        if (!bean.parent_order_sn.isNullOrEmpty() && !bean.user_real_pay.isNullOrEmpty()) {
            val payType = if (bean.user_real_pay.toDouble() <= 0) "4" else "5"
            startActivity(PayCenterActivity::class.java, Bundle().apply {
                putString("type", payType)
                putString("order_sn", bean.parent_order_sn)
                putString("price", bean.user_real_pay)
            })
            finish()
        }
    }

    /**
     * Gift orders navigate to the pay screen the same way as normal orders.
     */
    override fun showInterestPayOrder(bean: CreatePayOrderBean) {
        super.showInterestPayOrder(bean)
        if (!bean.parent_order_sn.isNullOrEmpty() && !bean.user_real_pay.isNullOrEmpty()) {
            val payType = if (bean.user_real_pay.toDouble() <= 0) "4" else "5"
            startActivity(PayCenterActivity::class.java, Bundle().apply {
                putString("type", payType)
                putString("order_sn", bean.parent_order_sn)
                putString("price", bean.user_real_pay)
            })
            finish()
        }
    }

    /**
     * Shows the address only when it has both an id and a receiver name; otherwise addressId keeps
     * its earlier value. Gift mode then requests freight for each store. Other non-virtual orders
     * request recommended coupons, whose response requests freight in turn. A virtual buy-now
     * order requests neither.
     */
    override fun showDefaultAddress(bean: DefaultAddressInfoBean) {
        if (!bean.address.address_id.isNullOrEmpty() && !bean.address.receiver_name.isNullOrEmpty()) {
            addressId = bean.address.address_id
            findViewById<TextView>(R.id.tv_text).visibility = View.GONE
            findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_name).text = bean.address.receiver_name
            findViewById<TextView>(R.id.tv_phone).text = bean.address.receiver_mobile
            findViewById<TextView>(R.id.tv_address).text =
                bean.address.province_name + bean.address.city_name + bean.address.region_name + bean.address.area_name + bean.address.address_info
        }
        if (isGift) {
            shopCartList.forEach {
                if (addressId.isNotEmpty()) {
                    var freightList: MutableList<reqFreightMoneyBean> = mutableListOf()
                    it.shop_sku_id_all.split(",").forEach { skuId ->
                        it.goods_info.forEach { goods ->
                            if (skuId == goods.id) {
                                freightList.add(reqFreightMoneyBean(skuId, goods.num))
                            }
                        }
                    }
                    presenter?.loadFreightMoney(
                        GsonUtils.toJson(freightList),
                        it.store_id,
                        addressId
                    )
                }
            }
        } else {
            val isVirtualGoods =
                if (quickOrder == "1" && shopCartList.isNotEmpty() && shopCartList[0].goods_info.isNotEmpty())
                    if (shopCartList[0].goods_info[0].goods_type == 5) "1" else "0"
                else "0"
            if (isVirtualGoods == "0") {
                requestStoreCoupons()
            }
        }
    }

    /**
     * Before showing the picker, marks as checked the entry whose user_relation_id and type match
     * the store's current choice. Confirming applies the chosen entry to that store; a null bean
     * shows nothing.
     */
    override fun showInterests(bean: InterestsListBean?, storeId: String) {
        if (bean != null) {
            shopCartList.forEach { shop ->
                bean.list.forEach {
                    if (shop.store_id == storeId && shop.user_relation_id.toInt() == it.user_relation_id && shop.shop_type.toInt() == it.type) {
                        it.is_check = true
                    }
                }
            }
            XPopup.Builder(this@CheckoutActivity).enableDrag(false).dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    ChoiceVipDiscountListPopup(
                        this@CheckoutActivity,
                        bean,
                        object : ChoiceVipDiscountListPopup.OnConfirmListener {
                            override fun onConfirm(it: InterestsBean?) {
                                it?.apply {
                                    shopCartList.forEach { shop ->
                                        if (shop.store_id == storeId) {
                                            shop.user_relation_id = user_relation_id.toString()
                                            shop.scene_marketing_id = scene_marketing_id.toString()
                                            shop.shop_type = type.toString()
                                            shop.free_shipping = free_shipping
                                            shop.shop_discount = discount.toString()
                                            // The discount is a percentage applied to the
                                            // discount-eligible subtotal only. With discount 85
                                            // and a subtotal of 19.98, the product 19.98 × 0.15 =
                                            // 2.997 goes to formatRoundDown at scale 2; a discount
                                            // of 100 means no reduction.
                                            if (discount != 100) {
                                                shop.shop_discount_money =
                                                    BigDecimalUtil.formatRoundDown(
                                                        BigDecimalUtil.mul(
                                                            shop.req_shop_discount_price.toDouble(),
                                                            BigDecimalUtil.div(
                                                                BigDecimalUtil.sub(
                                                                    "100",
                                                                    discount.toString()
                                                                ), 100.0
                                                            )
                                                        ).toString(), 2
                                                    ).toDouble().toString()
                                            } else {
                                                shop.shop_discount_money = "0.0"
                                            }

                                            // Free shipping zeroes freight right away. Otherwise
                                            // freight is requested again, and its response also
                                            // refreshes coupon amounts, which this branch does not
                                            // request directly.
                                            if (free_shipping == 1) {
                                                shop.shop_freight_price = "0"
                                            } else {
                                                if (addressId.isNotEmpty()) {
                                                    var freightList: MutableList<reqFreightMoneyBean> =
                                                        mutableListOf()
                                                    shop.shop_sku_id_all.split(",").forEach { skuId ->
                                                        shop.goods_info.forEach { goods ->
                                                            if (skuId == goods.id) {
                                                                freightList.add(
                                                                    reqFreightMoneyBean(
                                                                        skuId,
                                                                        goods.num
                                                                    )
                                                                )
                                                            }
                                                        }
                                                    }
                                                    presenter?.loadFreightMoney(
                                                        GsonUtils.toJson(freightList),
                                                        shop.store_id,
                                                        addressId
                                                    )
                                                }
                                            }
                                            findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
                                            refreshPrice(false)
                                        }
                                    }
                                }
                            }

                        })
                ).show()
        }
    }

    /**
     * EventBus matches subscribers by class, and EventMessage's type argument is erased, so all
     * four handlers receive every EventMessage. Each one checks the code before using data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventMessage<Boolean>) {
        if (messageEvent.code == EventCode.EVENT_DIMISS_POP) {
            if (messageEvent.data) {
                popupView?.dismiss()
            }
        }
    }

    /**
     * Applies a coupon chosen in the store coupon popup to the last store whose store_id matches.
     * A selected coupon has its amount requested, with req_shop_discount_num as the count. A cleared
     * coupon is zeroed locally through showCouponFavorableMoney, which also resets coupon_sku_id
     * and redraws the total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent1(messageEvent: EventMessage<CheckoutCouponListBean.CouponBean>) {
        if (messageEvent.code == EventCode.EVENT_CHOOSE_STORE_COUPON) {
            var shopBean: ShopCartListBean.ShopBean? = null
            shopCartList.forEach {
                if (messageEvent.data.store_id == it.store_id) {
                    shopBean = it
                }
            }
            if (shopBean != null) {
                if (messageEvent.data.isChecked) {
                    shopBean!!.shop_coupon_id = messageEvent.data.id
                    shopBean!!.shop_coupon_price = messageEvent.data.money
                } else {
                    shopBean!!.shop_coupon_id = 0
                    shopBean!!.shop_coupon_price = "0"
                }
                if (shopBean!!.shop_coupon_id != 0) {
                    presenter?.loadCouponFavorableMoney(
                        shopBean!!.req_shop_discount_sku_id_all,
                        shopBean!!.shop_coupon_id.toString(),
                        shopBean!!.store_id,
                        quickOrder,
                        shopBean!!.req_shop_discount_num.toString()
                    )
                } else {
                    showCouponFavorableMoney(CouponFavorableMoneyBean("0", "0"), shopBean!!.store_id)
                }
            }

        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }


    /**
     * Clears the address only when the deleted one is the one currently selected; blank ids are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventDeleteAddress(messageEvent: EventMessage<String>) {
        if (messageEvent.code == EventCode.EVENT_DELETE_ADDRESS) {
            if (!messageEvent.data.isNullOrBlank() && addressId == messageEvent.data) {
                clearAddress()
            }
        }
    }

    /**
     * When the edited address is the selected one, redraws its text and requests freight again for
     * every store, since the destination may have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventUpdateAddress(messageEvent: EventMessage<AddressInfoBean>) {
        if (messageEvent.code == EventCode.EVENT_UPDATE_ADDRESS) {
            val data = messageEvent.data
            if (addressId == data.address_id) {
                findViewById<TextView>(R.id.tv_text).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_name).text = data.receiver_name
                findViewById<TextView>(R.id.tv_phone).text = data.receiver_mobile
                findViewById<TextView>(R.id.tv_address).text =
                    data.province_name + data.city_name + data.region_name + data.area_name + data.address_info

                shopCartList.forEach {
                    if (addressId.isNotEmpty()) {
                        var freightList: MutableList<reqFreightMoneyBean> = mutableListOf()
                        it.shop_sku_id_all.split(",").forEach { skuId ->
                            it.goods_info.forEach { goods ->
                                if (skuId == goods.id) {
                                    freightList.add(reqFreightMoneyBean(skuId, goods.num))
                                }
                            }
                        }
                        presenter?.loadFreightMoney(
                            GsonUtils.toJson(freightList),
                            it.store_id,
                            addressId
                        )
                    }
                }

            }
        }
    }
}
