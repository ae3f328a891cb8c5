/*
 * Shows one product's detail page: image banner, price, name, the latest review, store info and an
 * HTML description in a WebView. It also offers a bottom sheet for choosing a spec (SKU) and
 * quantity, then adds to the cart or buys now. In onCreate a GoodsPresenter is built with this
 * view, and every request afterwards goes through the presenter field, which only setPresenter
 * assigns. onResume asks for the goods info and store coupons. showGoodsInfo asks for the SKU data
 * once, and showGoodsSku builds the spec dialog, whose selection lives in checkedSkus and is
 * restyled by updateSkuSelection. A scroll listener fades the title bar and keeps the three tabs
 * in step with the sections. When the presenter calls showSkuUnavailable, the page switches to a
 * paged two-column grid of the store's other goods.
 */
package com.fenvitia.BeanLife.view.home.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.ShareDialogUtil
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.FlowLayout
import com.fenvitia.BeanLife.base.view.GlideRoundedCornersTransform
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsListBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.home.goods.comment.GoodsCommentActivity
import com.fenvitia.BeanLife.view.my.personal.address.AddressActivity
import com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity
import com.fenvitia.BeanLife.view.pmf.home.store.goods.StoreGoodsAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import kotlinx.android.synthetic.main.activity_goods_detail.*

import java.math.BigDecimal

class GoodsDetailActivity : BaseActivity(), GoodsContract.View2 {

    /**
     * The four views are looked up each time showSkuDialog builds the dialog, and
     * updateSkuSelection then reads them with !!. They stay null until the first SKU response
     * arrives.
     */
    private var skuImage: ImageView? = null
    private var skuListLayout: LinearLayout? = null
    private var skuPriceView: TextView? = null
    private var skuConfirmButton: TextView? = null
    /**
     * Tells the confirm button what to do: 1 adds to the cart, 2 buys now, and any other value (0
     * from the spec row) only closes the dialog.
     */
    private var buyType = 0
    /**
     * Set when add or buy is tapped before SKU data exists, so that showGoodsSku opens the dialog
     * as soon as the data arrives. It is then cleared, so only that one arrival opens the dialog.
     */
    private var showSkuOnLoad = false
    private var shareInfo: ShareInfoBean? = null
    private var storeGoodsAdapter: StoreGoodsAdapter? = null
    private var presenter: GoodsContract.Presenter? = null
    /**
     * Read from the "is_optimal" extra. A value of 1 puts an icon image before the goods name in
     * showGoodsInfo.
     */
    private var isOptimal = 0
    /**
     * Picks which presenter call the two collect icons make. showCartUpdated sets it to true and
     * showAllSkusSuccess sets it to false.
     */
    private var isCollected = false
    private var titleAlpha = 0f
    private var fadeAlpha = 0f
    private var scrollY = 0
    /**
     * Height of the status-bar spacer plus the title bar, measured in showGoodsInfo. It is
     * subtracted from each section's y so that a scrolled-to section sits just under the fixed
     * title.
     */
    private var titleHeight = 0
    /**
     * Scroll distance over which the title bar fades in, equal to the banner height minus
     * titleHeight. While it is still 0, before showGoodsInfo, the fade branch of the scroll
     * listener never runs.
     */
    private var bannerHeight = 0
    private var commentY = 0f
    private var detailY = 0f
    private var attributeDialog: Dialog? = null
    private var skuDialog: Dialog? = null
    private var goodsAdapter: AttributeTextAdapter? = null
    /**
     * Stays null until showGoodsSku stores the response. onNewIntent clears it again, so the next
     * showGoodsInfo asks for fresh SKU data.
     */
    private var goodsSku: GoodsSkuBean? = null
    /**
     * Set only when every attribute row has a value and the joined values equal a sku_data name.
     * Each rebuild of the dialog resets it to null. Share and confirm use it in place of skuId
     * when it is present.
     */
    private var selectedSkuId: String? = null
    /**
     * First banner image, used as the dialog picture until a chosen SKU brings its own
     * default_image.
     */
    private var firstImage: String? = null
    private var storeId: String = ""
    private var skuId: String = ""
    private var goodsId: String = ""
    /**
     * Sent to the presenter as the member; "0" stands for a user with no session id.
     */
    private var memberId = "0"
    private val addressRequestCode = 1001
    /**
     * Tab order must match the indexes handled in onTabClick and the selectTab calls in the scroll
     * listener: 0 is goods, 1 is reviews, 2 is details.
     */
    private val tabTitles = arrayOf<String>(
        "商品",
        "评价",
        "详情"
    )
    private var attributeList: ArrayList<GoodsInfoBean.AttributeBean> = ArrayList()
    private var couponList: ArrayList<StoreCouponListBean.CouponBean> = ArrayList()
    /**
     * One entry per sale_attribute row, at the same index, holding the chosen value or "" when
     * that row has nothing chosen.
     */
    private var checkedSkus: ArrayList<String> = ArrayList()
    /**
     * Kept between 1 and 9999 by the dialog's minus and plus buttons, and reset to 1 each time the
     * dialog is rebuilt.
     */
    private var quantity = 1
    /**
     * sku_data names are the chosen values joined by this separator, so the values Red and XL give
     * "Red-XL".
     */
    private var separator = "-"
    /**
     * Next page of store goods to request. It is set to 1 in showSkuUnavailable and goes up by one
     * after each showGoodsList.
     */
    private var page = 1
    private var pageSize = 30

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false) //在super.onCreate(savedInstanceState)前调用
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        // The created presenter is not kept here; the field is filled only when the presenter
        // calls setPresenter. Until it does, every presenter?. call in this class does nothing.
        GoodsPresenter(DataSourceImp.getInstance(), this)
        // initTabs reads the intent extras, so storeId, skuId and goodsId are set before onResume
        // sends its first request.
        initTopBar()
        initTabs()
        initWebView()
    }

    /**
     * When an existing instance is reused, the new extras replace the ids. If the new intent has
     * no extras, the previous ids stay.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var bundle = intent?.extras
        if (bundle != null) {
            storeId = bundle.getString("store_id", "")
            skuId = bundle.getString("sku_id", "")
            goodsId = bundle.getString("goods_id", "")
            isOptimal = bundle.getInt("is_optimal", 0)
            // Both are cleared so the buttons cannot reopen the previous goods' dialog, and so
            // showGoodsInfo asks for the new goods' SKU data.
            goodsSku = null
            skuDialog = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Computed on every resume, so logging in on another screen takes effect on return.
        memberId = if (UserSessionStore.getInstance().id.isNullOrEmpty()) {
            "0"
        } else {
            UserSessionStore.getInstance().id
        }
        // Called on every resume, including the return from the cart, checkout or address screens,
        // so price, cart count and collect state are refreshed each time.
        presenter?.loadGoodsInfo(memberId, goodsId, skuId)
        presenter?.loadStoreCoupons(storeId)
    }

    private fun initTopBar() {
        val layoutParams = viewEmptyTop.layoutParams
        layoutParams.height = statusBarHeight
        viewEmptyTop.layoutParams = layoutParams
        iv_back.clickListener { finish() }
        iv_back_top.clickListener { finish() }
        // The collect icon and its floating twin share the same logic. Which presenter call they
        // make depends on isCollected, and the result callbacks flip the icon.
        iv_collect.clickListener {
            if (isCollected) {
                presenter?.loadAllSkus(skuId);
            } else {
                presenter?.loadSkuList(storeId, goodsId, skuId);
            }
        }
        iv_collect_top.clickListener {
            if (isCollected) {
                presenter?.loadAllSkus(skuId);
            } else {
                presenter?.loadSkuList(storeId, goodsId, skuId);
            }
        }
        // Shares the SKU chosen in the dialog if there is one, otherwise the SKU the screen was
        // opened with.
        iv_share.clickListener {
            presenter?.loadShareInfo(
                goodsId,
                storeId,
                if (selectedSkuId.isNullOrEmpty()) skuId else selectedSkuId!!
            );
        }
        iv_share_top.clickListener {
            presenter?.loadShareInfo(
                goodsId,
                storeId,
                if (selectedSkuId.isNullOrEmpty()) skuId else selectedSkuId!!
            );
        }

    }

    override fun onDestroy() {
        // Empties the page and history and detaches the WebView from its parent before destroying
        // it, so it no longer belongs to the view tree when destroyed.
        wv_content?.let {
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            (it.parent as ViewGroup).removeView(it)
            it.destroy()
        }
        super.onDestroy()
    }

    private fun initTabs() {
        // Reads the four ids the launcher passes; keys that are missing fall back to "" or 0.
        val bundle = intent.extras;
        if (bundle != null) {
            storeId = bundle.getString("store_id", "")
            skuId = bundle.getString("sku_id", "")
            goodsId = bundle.getString("goods_id", "")
            isOptimal = bundle.getInt("is_optimal", 0)
        }

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment.setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(this, 15),
            QMUIDisplayHelper.dp2px(this, 2)
        )
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment.mode = 1
        tabSegment.setNeedSelectedTab(false)
        for (title in tabTitles) {
            val tab = TabSegment.Tab(title)
            tab.setTextSize(
                QMUIDisplayHelper.dp2px(
                    this,
                    17
                )
            )
            tabSegment.addTab(tab)
        }
        // A tab tap scrolls to that section's top minus titleHeight. With cl_all_comment.y = 1200
        // and titleHeight = 150, the review tab scrolls to 1050. A tap on the tab that is already
        // selected does nothing.
        tabSegment.setOnTabClickListener(object : TabSegment.OnTabClickListener {
            override fun onTabClick(index: Int) {
                when (index) {
                    0 -> {
                        if (tabSegment.selectedIndex != 0) {
                            scrollView.smoothScrollTo(0, 0)
                        }
                    }
                    1 -> {
                        if (tabSegment.selectedIndex != 1) {
                            scrollView.smoothScrollTo(
                                0,
                                (cl_all_comment.y - titleHeight).toInt()
                            )
                        }
                    }
                    2 -> {
                        if (tabSegment.selectedIndex != 2) {
                            scrollView.smoothScrollTo(0, (ll_detail.y - titleHeight).toInt())
                        }
                    }
                }
            }
        })
        tabSegment.selectTab(0, true)

        //控制标题栏透明度
        titleAlpha = 0f;
        // Starting state: the full title bar and its back arrow are hidden, and the floating back,
        // share and collect icons over the banner are fully shown.
        fadeAlpha = 1f;
        rl_title.alpha = titleAlpha;
        viewEmptyTop.alpha = titleAlpha;
        iv_back.alpha = titleAlpha;
        iv_back_top.alpha = fadeAlpha;
        iv_share_top.alpha = fadeAlpha;
        iv_collect_top.alpha = fadeAlpha;

        // Fades the title bar in over the first bannerHeight pixels and picks the tab for the
        // section in view. Take bannerHeight = 600: at scrollY 0 the title is hidden and the
        // floating icons show. At 150, titleAlpha is 0.25, so fadeAlpha = 1 - 0.5 = 0.5 for the
        // floating icons. At 450, titleAlpha is 0.75 and fadeAlpha = (450 - 300) / 300 = 0.5, now
        // applied to the title's back arrow while the floating icons are hidden.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollYNew, oldScrollX, oldScrollY ->
            scrollY = scrollYNew
            LogUtils.a("scrollView", "scrollY=" + scrollY + " **** cl_all_comment.y=" + (cl_all_comment.y - titleHeight))
            // Everything above the review section counts as the goods tab. Between bannerHeight
            // and that point, no alpha is changed, so the last faded values stay.
            if (scrollY.toFloat() < cl_all_comment.y - titleHeight) {
                if (scrollY < 1) {
                    titleAlpha = 0f
                    fadeAlpha = 1f
                    rl_title.alpha = titleAlpha
                    viewEmptyTop.alpha = titleAlpha
                    iv_back.alpha = titleAlpha
                    iv_back_top.alpha = fadeAlpha
                    iv_share_top.alpha = fadeAlpha
                    iv_collect_top.alpha = fadeAlpha
                } else if (scrollY > 0 && scrollY <= bannerHeight) {
                    titleAlpha = scrollY.toFloat() / bannerHeight
                    rl_title.alpha = titleAlpha
                    viewEmptyTop.alpha = titleAlpha
                    // For the first half of the banner, the floating icons fade out twice as fast
                    // as the title fades in. For the second half, the title's own back arrow fades
                    // in.
                    if (scrollY < bannerHeight / 2) {
                        fadeAlpha = 1 - titleAlpha * 2
                        if (fadeAlpha >= 0) {
                            iv_back.alpha = 0f;
                            iv_back_top.alpha = fadeAlpha
                            iv_share_top.alpha = fadeAlpha
                            iv_collect_top.alpha = fadeAlpha
                        }
                    } else {
                        fadeAlpha = (scrollY - bannerHeight * 0.5f) / (bannerHeight * 0.5f)
                        iv_back.alpha = fadeAlpha;
                        iv_back_top.alpha = 0f
                        iv_share_top.alpha = 0f
                        iv_collect_top.alpha = 0f
                    }
                }
                if (tabSegment.selectedIndex != 0) {
                    tabSegment.selectTab(0, false);
                }
            } else {
                // From the review section down, the title is fully opaque on a white spacer. The
                // tab becomes 1 until the detail section is reached, then 2.
                viewEmptyTop.setBackgroundColor(Color.WHITE)
                titleAlpha = 1f
                rl_title.alpha = titleAlpha
                viewEmptyTop.alpha = titleAlpha
                if (scrollY.toFloat() >= cl_all_comment.y - titleHeight && scrollY.toFloat() < ll_detail.y - titleHeight) {
                    if (tabSegment.selectedIndex != 1) {
                        tabSegment.selectTab(1, false);
                    }
                } else if (scrollY.toFloat() >= ll_detail.y - titleHeight) {
                    if (tabSegment.selectedIndex != 2) {
                        tabSegment.selectTab(2, false);
                    }
                }
            }
        })

        view_gwc.clickListener {
            val bundle = Bundle()
            // Opens the main screen with a flag that asks it to show the cart page.
            bundle.putBoolean("chooseMyCartFragment", true)
            startActivity(MainActivity::class.java, bundle)
        }
        // If the SKU data and dialog are ready, the dialog opens at once in add-to-cart mode.
        // Otherwise the data is requested, and showSkuOnLoad makes showGoodsSku open the dialog
        // when it arrives.
        tv_add.clickListener {
            if (goodsSku != null && skuDialog != null) {
                buyType = 1
                skuDialog?.show()
            } else {
                buyType = 1
                showSkuOnLoad = true
                presenter?.loadGoodsSku(goodsId)
            }
        }
        // Same flow as add-to-cart, but with buyType 2 so that confirming starts a buy-now order.
        tv_buy.clickListener {
            if (goodsSku != null && skuDialog != null) {
                buyType = 2
                skuDialog?.show()
            } else {
                buyType = 2
                showSkuOnLoad = true
                presenter?.loadGoodsSku(goodsId)
            }
        }
        ll_all_comment.clickListener {
            val bundle = Bundle()
            bundle.putString("goods_id", goodsId)
            startActivity(GoodsCommentActivity::class.java, bundle)
        }
        cl_coupon.clickListener {}
        // Opens the dialog in view-only mode (buyType 0), where confirm just closes it. Without
        // SKU data it only requests the data and does not set showSkuOnLoad.
        cl_sku.clickListener {
            if (goodsSku != null && skuDialog != null) {
                buyType = 0
                skuDialog?.show()
            } else {
                presenter?.loadGoodsSku(goodsId)
            }
        }
        // The chosen address comes back in onActivityResult under addressRequestCode.
        cl_address.clickListener {
            val bundle = Bundle()
            bundle.putBoolean("chooseAddress", true)
            startActivityForResult(AddressActivity::class.java, addressRequestCode, bundle)
        }
        cl_attribute.clickListener {
            showAttributeDialog()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // The description is a generated HTML page with text and full-width images. Zoom gestures
        // are on, the on-screen zoom buttons are hidden, and the page is laid out in one column.
        wv_content.settings.javaScriptEnabled = true
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE;
        wv_content.settings.setSupportZoom(true)
        wv_content.settings.builtInZoomControls = true
        wv_content.settings.displayZoomControls = false
        wv_content.settings.useWideViewPort = true
        wv_content.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_content.settings.loadWithOverviewMode = true
        wv_content.settings.textZoom = 200;//设置字体大小，默认100
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            wv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Links tapped inside the description open in this same WebView, not in another app.
        wv_content.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }
        }
        wv_content.webChromeClient = webChromeClient
    }

    /**
     * Created as a property initializer, so it exists before onCreate calls initWebView. Both
     * overrides only defer to the default behaviour.
     */
    private var webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

        }
    }

    /**
     * Builds a new bottom sheet on every call, 60% of the screen high. It lists attributeList as
     * stored by the last showGoodsInfo.
     */
    private fun showAttributeDialog() {
        attributeDialog =
            Dialog(this, R.style.BottomDialog2)
        val contentView = View.inflate(this, R.layout.item_dialog_goods_attribute, null)
        attributeDialog?.setContentView(contentView)
        val dialogWindow = attributeDialog?.getWindow()
        val lp = dialogWindow!!.attributes
        lp.width = ScreenUtils.getScreenWidth()
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        attributeDialog?.getWindow()?.setGravity(Gravity.BOTTOM)
        attributeDialog?.getWindow()?.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvText = contentView.findViewById<TextView>(R.id.tv_text)
        val tvClose = contentView.findViewById<TextView>(R.id.tv_close)
        val recyclerView: RefreshRecyclerView = contentView.findViewById(R.id.recyclerView)
        //垂直布局线性
        recyclerView.layoutManager = LinearLayoutManager(this)
        goodsAdapter = AttributeTextAdapter(this)
        goodsAdapter?.setShowDataNull(false)
        goodsAdapter?.setDatas(attributeList)
        recyclerView.adapter = goodsAdapter
        tvClose.clickListener {
            attributeDialog?.dismiss()
            // The dialog cannot be cancelled by back or an outside tap, so this close button is
            // its only way out. The reference is dropped so that the next call builds a fresh
            // dialog.
            attributeDialog = null
        }
        //dialog不会被默认的取消
        attributeDialog?.setCancelable(false)
        attributeDialog?.show() //显示dialog
    }

    /**
     * Requires goodsSku to be set, since it is read with !!. It rebuilds the whole dialog on each
     * call: the image, one row of value chips per sale_attribute, the quantity controls and the
     * confirm button. It also resets the selection and the quantity.
     */
    private fun showSkuDialog() {
        LogUtils.a("initSkuDialog")
        skuDialog = Dialog(this, R.style.BottomDialog2)
        val contentView = View.inflate(this, R.layout.item_dialog_goods_sku, null)
        skuDialog?.setContentView(contentView)
        val dialogWindow = skuDialog?.getWindow()
        val lp = dialogWindow!!.attributes
        lp.width = ScreenUtils.getScreenWidth() //设置宽度
        skuDialog?.getWindow()?.setGravity(Gravity.BOTTOM)
        skuDialog?.getWindow()?.setWindowAnimations(R.style.BottomDialog_Animation)
        LogUtils.a("initSkuDialog1")

        skuImage = contentView.findViewById(R.id.iv_img)

        val skuCancel: ImageView = contentView.findViewById(R.id.iv_cancel)
        skuListLayout = contentView.findViewById(R.id.ll_sku_list)
        skuPriceView = contentView.findViewById(R.id.tv_dialog_price)
        skuConfirmButton = contentView.findViewById(R.id.tv_confirm)
        val skuNumSubtract: ImageView = contentView.findViewById(R.id.iv_num_subtract)
        val skuNumAdd: ImageView = contentView.findViewById(R.id.iv_num_add)
        val skuNum: TextView = contentView.findViewById(R.id.tv_num)
        LogUtils.a("initSkuDialog2")
        if (!firstImage.isNullOrEmpty()) {

            Glide.with(this)
                .load(if (firstImage!!.startsWith(ConfigUtil.imgUrl)) firstImage else ConfigUtil.imgUrl + firstImage)
                .apply(RequestOptions().transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5), GlideRoundedCornersTransform.CornerType.ALL)).error(R.drawable.icon_no_img2))
                .into(skuImage!!)
        }
        skuCancel.clickListener { skuDialog?.dismiss() }
        skuNumSubtract.clickListener {
            if (quantity > 1) {
                skuNum.text = (--quantity).toString()
            } else {
                ToastUtils.showShort("不能再减少了")
            }
        }
        skuNumAdd.clickListener {
            if (quantity < 9999) {
                skuNum.text = (++quantity).toString()
            } else {
                ToastUtils.showShort("不能再增加了")
            }
        }

        // In modes 1 and 2, nothing happens until a full SKU is selected, and the dialog stays
        // open. Add-to-cart passes "0" as the third argument.
        skuConfirmButton!!.clickListener {
            when (buyType) {
                1 -> {
                    if (!selectedSkuId.isNullOrEmpty()) {
                        presenter?.updateCart(selectedSkuId!!, quantity, "0")
                        skuDialog?.dismiss()
                    }
                }
                2 -> {
                    if (!selectedSkuId.isNullOrEmpty()) {
                        presenter?.buyNow(selectedSkuId!!, quantity)
                        skuDialog?.dismiss()
                    }
                }
                else -> {
                    skuDialog?.dismiss()
                }
            }
        }

        // Stays disabled until updateSkuSelection finds a value in every row.
        skuConfirmButton!!.isClickable = false

        checkedSkus?.clear()
        val initSkuList =
            ArrayList<String>()
        // Finds the SKU the screen was opened with and splits its name into one value per row, so
        // "Red-XL" gives [Red, XL]. An out-of-stock SKU adds nothing, so no chip is preselected. A
        // value that itself contains "-" splits into extra parts, and the size check below then
        // fails.
        if (!skuId.isNullOrEmpty()) {
            goodsSku!!.sku_data.forEach {
                if (it.sku_id == skuId && it.stock > 0) {
                    it.name.split(separator).forEach {
                        initSkuList.add(it)
                    }
                }
            }
        }

        LogUtils.a("sku_id", skuId)
        LogUtils.a("initSkuList", initSkuList.toString())
        selectedSkuId = null
        quantity = 1
        skuNum.text = quantity.toString()
        skuListLayout?.removeAllViews()
        // The row index i is captured by each chip's click handler to address checkedSkus[i].
        // checkedSkus is filled after this loop, which is before any chip can be tapped.
        for (i in goodsSku!!.sale_attribute.indices) {
            val skuList = goodsSku!!.sale_attribute[i]
            val skuLayout: View = View.inflate(this, R.layout.content_sku_list, null)
            val tvListName: TextView = skuLayout.findViewById(R.id.tv_name)
            //tag流式布局
            val tagFlowLayout: FlowLayout = skuLayout.findViewById(R.id.flow_sku)
            tagFlowLayout.setHorizontalSpacing(40);
            tagFlowLayout.setVerticalSpacing(20);

            tvListName.text = skuList!!.type
            for (item in skuList.value!!) {
                val skuChild: TextView = View.inflate(this, R.layout.content_sku, null) as TextView
                skuChild.text = item
                skuChild.clickListener {
                    // Tapping the value already chosen in a row clears that row; tapping another
                    // value replaces it.
                    if (checkedSkus[i] == skuChild.text.toString()) {
                        checkedSkus[i] = ""
                    } else {
                        checkedSkus[i] = skuChild.text.toString()
                    }

                    updateSkuSelection()
                }
                //找库存
                var nullStock = true
                for (data in goodsSku!!.sku_data) {
                    if (data.name.split(separator).contains(item) && data.stock > 0) {
                        nullStock = false
                    }
                }
                skuChild.isClickable = !nullStock
                if (nullStock) {
                    skuChild.setTextColor(ContextCompat.getColor(this, R.color.colorTextGray))
                }
                tagFlowLayout.addView(skuChild)
            }
            skuListLayout?.addView(skuLayout)

        }

        // 初始化选中sku及加载相关信息
        if (!skuId.isNullOrEmpty() && initSkuList?.size == goodsSku!!.sale_attribute.size) {
            for (i in 0 until goodsSku!!.sale_attribute.size) {
                LogUtils.a("mCheckSku.add", initSkuList?.get(i))
                checkedSkus?.add(initSkuList.get(i))
            }
            updateSkuSelection()
        } else {
            for (i in 0 until goodsSku!!.sale_attribute.size) {
                checkedSkus?.add("")
            }
        }
        LogUtils.a("mCheckSku", checkedSkus.toString())

    }

    /**
     * Joins checkedSkus into a name, restyles every chip, and enables confirm only when no row is
     * empty. Row views are found by index, so rows and checkedSkus must stay in the same order.
     */
    private fun updateSkuSelection() {
        LogUtils.a("updateSku")
        val stringBuffer =
            StringBuffer()
        var canSale = true
        checkedSkus.forEachIndexed { index, item ->
            if (index == checkedSkus.size - 1) {
                stringBuffer.append(item)
            } else {
                stringBuffer.append(item + separator)
            }
            LogUtils.a("item", item)
            val tagFlowLayoutNew: FlowLayout =
                skuListLayout!!.getChildAt(index).findViewById(R.id.flow_sku)
            for (k in 0 until tagFlowLayoutNew.childCount) {
                val flowChild = tagFlowLayoutNew.getChildAt(k) as TextView

                // The chosen chip in a row is drawn white on black. Every other chip is enabled
                // only if some SKU with stock contains that chip's value plus every value chosen
                // in the other rows.
                if (item.isNotEmpty() && flowChild.text == item) {
                    flowChild.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                    flowChild.setBackgroundResource(R.drawable.shape_black_button_2dp)
                } else {
                    if (item.isEmpty()) {
                        canSale = false
                    }
                    //找有库存
                    var nullStock = true
                    for (data in goodsSku!!.sku_data) {
                        //找包含本条和其他已选中的
                        var contain = true
                        checkedSkus.forEachIndexed { index1, skuCont ->
                            if (!skuCont.isEmpty() && index1 != index && !data.name.split(separator).contains(
                                    skuCont
                                )
                            ) {
                                contain = false
                            }
                        }
                        if (data.name.split(separator).contains(flowChild.text.toString()) && contain) {
                            if (data.stock > 0) {
                                nullStock = false
                            }
                        }
                    }
                    flowChild.isClickable = !nullStock
                    if (nullStock) {
                        flowChild.setTextColor(ContextCompat.getColor(this, R.color.colorTextGray))
                    } else {
                        flowChild.setTextColor(ContextCompat.getColor(this, R.color.colorText))
                    }
                    flowChild.setBackgroundResource(R.drawable.shape_bg_2dp)
                }
            }
        }
        LogUtils.a("str", stringBuffer.toString())
        if (canSale) {
            skuConfirmButton!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorMain
                )
            )
            for (skus in goodsSku!!.sku_data) {
                // Exact string match of the joined selection against sku_data names. A match sets
                // selectedSkuId, the spec label, the dialog price and the image.
                if (stringBuffer.toString() == skus.name) {
                    selectedSkuId = skus.sku_id
                    tv_sku.text = skus.name
                    // The price is cut to two decimals without rounding up, so 19.999 shows as
                    // 19.99.
                    val bd = BigDecimal(skus.price).setScale(
                        2,
                        BigDecimal.ROUND_DOWN
                    )
                    skuPriceView!!.text = bd.toString()

                    if (!skus.default_image.isNullOrEmpty()) {
                        Glide.with(this)
                            .load(if (skus.default_image!!.startsWith(ConfigUtil.imgUrl)) skus.default_image else ConfigUtil.imgUrl + skus.default_image)
                            .apply(
                                RequestOptions().transform(
                                    GlideRoundedCornersTransform(
                                        QMUIDisplayHelper.dp2px(
                                            this,
                                            5
                                        ), GlideRoundedCornersTransform.CornerType.ALL
                                    )
                                ).error(R.drawable.icon_no_img2)
                            )
                            .into(skuImage!!)
                    }
                }
            }
            skuConfirmButton!!.isClickable = true

        } else {

            skuConfirmButton!!.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorDisableBotton
                )
            )
            skuConfirmButton!!.isClickable = false
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络");
    }

    override fun setLoading(loading: Boolean) {
        isShowLoading(view_loading, loading)
    }

    /**
     * Runs after the network response, when the views have been laid out, so the heights read here
     * are real. The SKU data is requested only once per goods, because goodsSku stays set until
     * onNewIntent.
     */
    override fun showGoodsInfo(result: GoodsInfoBean) {
        group.visibility = View.VISIBLE
        expired_group.visibility = View.GONE
        if (goodsSku == null) {
            presenter?.loadGoodsSku(goodsId)
        }
        titleHeight = viewEmptyTop.height + rl_title.height
        LogUtils.a("titleHeight", titleHeight)
        LogUtils.a("viewEmptyTop.height", viewEmptyTop.height)
        LogUtils.a("rl_title.height", rl_title.height)

        val layoutParams = banner.layoutParams
        // Makes the banner square by setting its height to its width. bannerHeight is the banner
        // height minus the title: 1080 - 200 gives 880 px of fade distance.
        layoutParams.height = banner.width
        banner.layoutParams = layoutParams
        bannerHeight = banner.height - titleHeight
        commentY = cl_all_comment.y - titleHeight
        detailY = ll_detail.y - titleHeight
        LogUtils.a("bannerHeight", bannerHeight)
        LogUtils.a("commentY", commentY)
        LogUtils.a("detailY", detailY)
        attributeList = if (result.goodsInfo.attribute_type.isNullOrEmpty()) {
            ArrayList()
        } else {
            result.goodsInfo.attribute_type
        }
        if (!result.goodsInfo.images.isNullOrEmpty()) {
            firstImage = result.goodsInfo.images[0]
            banner.setImageLoader(GoodsBannerImageLoader())
            banner.setImages(result.goodsInfo.images)
            banner.isAutoPlay(true);
            banner.setDelayTime(5000);
            banner.setIndicatorGravity(7);
            banner.start()
        }
        tv_price.text = result.goodsInfo.min_price
        // A price of -1 hides the second price line; any other value shows it with a ¥ sign.
        if (result.goodsInfo.price != null) {
            if (result.goodsInfo.price!!.toFloat() == -1f) {
                tv_price2.visibility = View.GONE
            } else {
                tv_price2.visibility = View.VISIBLE
            }
            tv_price2.text = "¥" + result.goodsInfo.price
        }
        tv_bean.text = "约赚" + result.goodsInfo.rebate_money + "豆子"

        if (isOptimal == 1) {
            // The first six characters, "[icon]", are covered by an image span 52 × 15 dp, so the
            // goods name reads after an icon.
            val spannable = SpannableString("[icon] " + result.goodsInfo.name)
            val drawable = getDrawable(R.drawable.a4);
            if (drawable != null) {
                drawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(this, 52), QMUIDisplayHelper.dp2px(this, 15));
            }
            val span = QMUIAlignMiddleImageSpan(drawable, -100);
            spannable.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            LogUtils.a("spannable", spannable)
            tv_goods_name.text = spannable
        } else {
            tv_goods_name.text = result.goodsInfo.name
        }
        tv_all_comment.text = "商品评价（" + result.goodsInfo.comment_num + "）"

        //评论信息
        if (result.goodsInfo.goods_comment.id.isNullOrEmpty()) {
            cl_comment.visibility = View.GONE
            tv_no_comment.visibility = View.VISIBLE
        } else {
            cl_comment.visibility = View.VISIBLE
            tv_no_comment.visibility = View.GONE
            if (!result.goodsInfo.goods_comment.user_avatar.isNullOrEmpty()) {
                Glide.with(this)
                    .load(if (result.goodsInfo.goods_comment.user_avatar.startsWith(ConfigUtil.imgUrl)) result.goodsInfo.goods_comment.user_avatar else ConfigUtil.imgUrl + result.goodsInfo.goods_comment.user_avatar)
                    .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                    .into(iv_comment)
            }
            tv_comment_name.text = result.goodsInfo.goods_comment.user_name
            tv_comment_time.text = TimeUtils.getStrTime5(result.goodsInfo.goods_comment.created_at)
            tv_comment_sku.text = result.goodsInfo.goods_comment.standard_desc
            tv_comment.text = result.goodsInfo.goods_comment.content
            if (!result.goodsInfo.goods_comment.img_content.isNullOrEmpty()) {
                iv_comment1.visibility = View.VISIBLE
                Glide.with(this)
                    .load(if (result.goodsInfo.goods_comment.img_content[0].startsWith(ConfigUtil.imgUrl)) result.goodsInfo.goods_comment.img_content[0] else ConfigUtil.imgUrl + result.goodsInfo.goods_comment.img_content[0])
                    .apply(
                        RequestOptions().transform(
                            GlideRoundedCornersTransform(
                                QMUIDisplayHelper.dp2px(
                                    this,
                                    5
                                ), GlideRoundedCornersTransform.CornerType.ALL
                            )
                        ).error(R.drawable.icon_no_img2)
                    )
                    .into(iv_comment1)
                if (result.goodsInfo.goods_comment.img_content.size > 1) {
                    iv_comment2.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(if (result.goodsInfo.goods_comment.img_content[1].startsWith(ConfigUtil.imgUrl)) result.goodsInfo.goods_comment.img_content[1] else ConfigUtil.imgUrl + result.goodsInfo.goods_comment.img_content[1])
                        .apply(
                            RequestOptions().transform(
                                GlideRoundedCornersTransform(
                                    QMUIDisplayHelper.dp2px(
                                        this,
                                        5
                                    ), GlideRoundedCornersTransform.CornerType.ALL
                                )
                            ).error(R.drawable.icon_no_img2)
                        )
                        .into(iv_comment2)
                }
                if (result.goodsInfo.goods_comment.img_content.size > 2) {
                    iv_comment3.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(if (result.goodsInfo.goods_comment.img_content[2].startsWith(ConfigUtil.imgUrl)) result.goodsInfo.goods_comment.img_content[2] else ConfigUtil.imgUrl + result.goodsInfo.goods_comment.img_content[2])
                        .apply(
                            RequestOptions().transform(
                                GlideRoundedCornersTransform(
                                    QMUIDisplayHelper.dp2px(
                                        this,
                                        5
                                    ), GlideRoundedCornersTransform.CornerType.ALL
                                )
                            ).error(R.drawable.icon_no_img2)
                        )
                        .into(iv_comment3)
                }
            } else {
                iv_comment1.visibility = View.GONE
                iv_comment2.visibility = View.GONE
                iv_comment3.visibility = View.GONE
            }
        }

        //店铺信息
        Glide.with(this)
            .load(if (result.goodsInfo.store_info.logo.startsWith(ConfigUtil.imgUrl)) result.goodsInfo.store_info.logo else ConfigUtil.imgUrl + result.goodsInfo.store_info.logo)
            .apply(RequestOptions().transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5), GlideRoundedCornersTransform.CornerType.ALL)).error(R.drawable.icon_no_img2))
            .into(iv_img)
        tv_name.text = result.goodsInfo.store_info.name
        sv_score.setScore(result.goodsInfo.store_info.star)
        // Tapping the store block just closes this screen.
        cl_store.clickListener { finish() }
        // Builds an HTML page: content_desc in one paragraph, then each image_desc as a full-width
        // img tag. With both empty, nothing is loaded and the WebView keeps its earlier content.
        var urldata = ""
        if (!result.goodsInfo.content_desc.isNullOrEmpty()) {
            urldata = "<p>" + result.goodsInfo.content_desc + "</p>"
        }
        if (!result.goodsInfo.image_desc.isNullOrEmpty()) {
            var p = "<p>"
            result.goodsInfo.image_desc.forEach { item ->
                if (!item.startsWith(ConfigUtil.imgUrl)) {
                    p += "<img src=" + ConfigUtil.imgUrl + item + ">"
                } else {
                    p += "<img src=" + item + ">"
                }
            }
            p += "</p>"
            urldata += p
        }
        LogUtils.a(
            "urldata", urldata
        )
        if (urldata.isNotEmpty()) {
            val body =
                "<!DOCTYPE HTML>\n<html>\n<head>\n</head>\n<style>\np{margin: 10pt 0; padding: 0px 20pt 0px 20pt; text-align: justify;}img{\n" +
                        "\twidth:100%; display: block\n}" +
                        "\n</style>\n<body >\n" + urldata + "</body>\n</html>\n"
            wv_content.loadDataWithBaseURL(null, body, "text/html", "utf-8", null)
        }
        // Cart badge capped at "99+" for counts above 99, the same rule as setCartCount.
        tv_gwc.text = if (result.goodsInfo.shop_cart_count > 99) "99+" else result.goodsInfo.shop_cart_count.toString()
        // is_star 0 goes to showCartUpdated, which sets isCollected to true. Any other value goes
        // to showAllSkusSuccess, which sets it to false.
        if (result.goodsInfo.is_star == 0) {
            showCartUpdated();
        } else {
            showAllSkusSuccess();
        }
    }

    /**
     * Every SKU response rebuilds the dialog. It is shown only if a button asked for it while the
     * data was missing.
     */
    override fun showGoodsSku(result: GoodsSkuBean) {
        goodsSku = result
        showSkuDialog()
        if (showSkuOnLoad) {
            showSkuOnLoad = false
            skuDialog?.show()
        }
    }

    override fun showStoreCoupons(result: StoreCouponListBean) {
        couponList = if (result.coupon_list.isNullOrEmpty()) {
            ArrayList()
        } else {
            result.coupon_list
        }
    }

    /**
     * After a successful add, the badge count is fetched again, and the presenter answers through
     * setCartCount.
     */
    override fun showAddCartSuccess() {
        ToastUtils.showShort("加入购物车成功")
        presenter?.loadCartCount()
    }

    override fun setCartCount(cartCount: Int) {
        tv_gwc.text = if (cartCount > 99) "99+" else cartCount.toString()
    }

    override fun showCartUpdated() {
        isCollected = true
        iv_collect.setImageResource(R.drawable.icon_sc_spxq1);
        iv_collect_top.setImageResource(R.drawable.icon_collect_goods1);
    }

    override fun showAllSkusSuccess() {
        isCollected = false
        iv_collect.setImageResource(R.drawable.icon_sc_spxq);
        iv_collect_top.setImageResource(R.drawable.icon_collect_goods);
    }

    /**
     * Opens checkout in quick-order mode, passing the bean the presenter returned as a Parcelable.
     */
    override fun showBuyNowGoods(result: BuyNowGoodsBean) {
        val bundle = Bundle()
        bundle.putString("quick_order", "1")
        bundle.putParcelable("BuyNowGoodsBean", result)
        startActivity(CheckoutActivity::class.java, bundle)
    }

    override fun showShareInfo(result: ShareInfoBean) {
        shareInfo = result
        if (shareInfo != null) {
            ShareDialogUtil.getInstance().onCreateShareDialog(this, shareInfo!!)
        } else {
            ToastUtils.showShort("暂无分享信息")
        }
    }

    /**
     * Hides the detail content and shows the store's other goods. showGoodsList reads
     * storeGoodsAdapter with !!, so the response must arrive after this method has created the
     * adapter.
     */
    override fun showSkuUnavailable() {
        group.visibility = View.GONE
        expired_group.visibility = View.VISIBLE
        page = 1
        presenter?.loadGoodsList(storeId, 1, "", memberId, page, pageSize)

        var layoutManager = GridLayoutManager(this, 2)
        ry_goods.setLayoutManager(layoutManager)
        layoutManager.setSmoothScrollbarEnabled(true)
        ry_goods.setHasFixedSize(true)
        ry_goods.setNestedScrollingEnabled(false)

        storeGoodsAdapter =
            StoreGoodsAdapter(this)
        storeGoodsAdapter?.setShowDataNull(false)
        ry_goods.setAdapter(storeGoodsAdapter)
        //itemView点击事件
        storeGoodsAdapter?.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<Any?> {
            override fun onItemClick(
                holder: RecyclerView.ViewHolder?,
                position: Int,
                itemView: View?,
                data: Any?
            ) {
                val item: GoodsListBean.DataBean? = data as GoodsListBean.DataBean?
                if (item == null) return
                val bundle = Bundle()
                bundle.putString("store_id", item.store_id)
                bundle.putString("sku_id", item.id)
                bundle.putString("goods_id", item.goods_id)
                bundle.putInt("is_optimal", item.is_optimal)
                startActivity(GoodsDetailActivity::class.java, bundle)
            }
        })
        iv_back1.clickListener { finish() }
        tv_title.text = "商品不存在"
    }

    /**
     * Page 1 replaces the list and hides it when empty; later pages are appended. With
     * current_page 1 and last_page 3, more pages are reported and page becomes 2.
     */
    override fun showGoodsList(result: GoodsListBean) {
        if (result.current_page == 1) {
            storeGoodsAdapter!!.setDatas(result.data!!)
            if (result.data.isNullOrEmpty()) {
                ry_goods.visibility = View.GONE
            } else {
                ry_goods.visibility = View.VISIBLE
            }

        } else {
            storeGoodsAdapter!!.addDatas(result.data!!)
        }
        ry_goods.notifyMoreFinish(result.last_page != result.current_page)
        page++
    }

    override fun setPresenter(presenter: GoodsContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area text is shown on the address row; other fields are not used.
        if (requestCode == addressRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    var bundle = data.extras
                    if (bundle != null) {
                        val receiver_name = bundle.getString("receiver_name", "")
                        val receiver_mobile = bundle.getString("receiver_mobile", "")
                        val address_area = bundle.getString("address_area", "")
                        tv_address.text = address_area
                    }
                }
            }
        }
    }

    /**
     * Looks up a system dimension by name and returns 0 when it does not exist. The pixel size is
     * scaled by system density over app density. With both at 3.0, 72 px stays 72; with an app
     * density of 2.75, it becomes 72 × 3 / 2.75 ≈ 79.
     */
    private fun getDimenPx(name: String): Int {
        try {
            val resId = resources.getIdentifier(name, "dimen", "android")
            return if (resId > 0) {
                Math.round(
                    resources.getDimensionPixelSize(resId) * Resources.getSystem().displayMetrics.density / resources.displayMetrics.density
                )
            } else 0
        } catch (e: Resources.NotFoundException) {
            return 0
        }

    }

    /**
     * Read in initTopBar to size the spacer view above the title bar to the status bar height.
     */
    val statusBarHeight: Int
        get() = getDimenPx("status_bar_height")

}
