/*
 * Shows one product's detail page: banner images, price, first comment, store card and an HTML
 * description in a WebView, plus a bottom dialog for choosing a SKU and quantity before adding to
 * the cart or buying. onCreate reads the intent extras and asks the presenter for goods info. The
 * presenter reports back through the view methods: showGoodsInfo fills the page and requests the
 * SKU data, and showGoodsSku rebuilds the SKU dialog. The dialog keeps one chosen value per sale
 * attribute in mCheckSku, and updateSku joins these with skuSeparator and matches the result
 * against sku_data to set selectedSkuId. A scroll listener fades the title bar and keeps the three
 * tabs in step with the comment and detail sections, while showLoginRequired swaps in a "goods not
 * found" layout with a paged grid of the store's goods.
 */
package com.fenvitia.BeanLife.view.spu.goodsdetail

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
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
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.home.goods.AttributeTextAdapter
import com.fenvitia.BeanLife.view.home.goods.GoodsBannerImageLoader
import com.fenvitia.BeanLife.view.home.goods.comment.GoodsCommentActivity
import com.fenvitia.BeanLife.view.my.personal.address.AddressActivity
import com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.spu.goods.StoreGoodsAdapter
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_goods_detail.*
import kotlinx.android.synthetic.main.content_sku_list.view.*
import kotlinx.android.synthetic.main.item_dialog_goods_attribute.view.*
import kotlinx.android.synthetic.main.item_dialog_goods_sku.view.*

import java.math.BigDecimal

/**
 * Works as the GoodsDetailView for the presenter. The presenter field is filled only through
 * setPresenter, which calls bindPresenter, so the presenter built in onCreate must hand itself
 * back that way. Until it does, every presenter?. call here does nothing.
 */
class GoodsDetailActivity : BaseActivity(), GoodsDetailContract.GoodsDetailView {

    /**
     * Builds the intent that initViews and onNewIntent read. Only the extras "id", "store_id" and
     * "is_optimal" are written, and is_optimal defaults to 0.
     */
    companion object Launcher {
        fun start(context:Context,id:String,store_id:String,isOptimal:Int = 0, type: Int = -1, goodsType: Int = 0, goods_type: Int = goodsType){
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("store_id", store_id)
            intent.putExtra("is_optimal", isOptimal)
            context.startActivity(intent)
        }
    }


    /**
     * Holds the first banner image path, set in showGoodsInfo. initSkuDialog loads it as the
     * dialog thumbnail until a fully matched SKU supplies its own default_image. It stays null
     * when the goods have no images.
     */
    private var mainImage:String?=null
    /**
     * Views inside the SKU dialog. They are replaced each time initSkuDialog inflates a new
     * layout, and they are null until the first SKU data arrives; updateSku dereferences
     * skuListLayout, dialogPrice and skuImage with !!.
     */
    private var skuImage:ImageView?=null
    private var skuListLayout:LinearLayout? = null
    private var dialogPrice:TextView?=null
    private var selectedSkuText:TextView?=null
    private var confirmText:TextView?=null
    private var purchaseLayout:LinearLayout?=null


    /**
     * Chooses the dialog's buttons. With 0, purchaseLayout (add and buy) is shown and confirm is
     * hidden. With 1 or 2, only confirm is shown, and it routes to updateCart or loadBuyNowGoods.
     */
    private var buyType = 0 // 0选规格 1加入购物车 2立即购买

    // 普通的shareInfo
    private var shareInfo:ShareInfoBean?= null


    private var presenter: GoodsDetailContract.GoodsDetailPresenter? = null

    override
    /**
     * Forwards to bindPresenter, which is the only place the presenter field is assigned.
     */
    fun setPresenter(presenter: GoodsDetailContract.GoodsDetailPresenter) {
        bindPresenter(presenter)
    }

    /**
     * Looked up on every read through getSystemDimenPx, so it returns 0 when the system dimension
     * cannot be found.
     */
    val statusBarHeight: Int
        get() = getSystemDimenPx("status_bar_height")

    // 为1时商品名前显示图标
    private var isOptimal = 0
    // 是否被收藏
    private var isCollected = false

    /**
     * titleAlpha and buttonAlpha record the last fade values that the scroll listener applied to
     * the title bar and to the floating buttons.
     */
    private var titleAlpha = 0f
    private var buttonAlpha = 0f
    private var scrollY = 0
    /**
     * titleHeight is the status-bar spacer plus rl_title, measured in showGoodsInfo, and it is 0
     * before then. bannerHeight is the scroll distance over which the title fades in.
     */
    private var titleHeight = 0
    private var bannerHeight = 0

    /**
     * Snapshots of the section offsets taken in showGoodsInfo and only logged. The tab clicks and
     * the scroll listener read the views' current y each time instead.
     */
    private var commentOffset = 0f
    private var detailOffset = 0f

    /**
     * attributeDialog is recreated on every showAttributeDialog call. skuDialog is recreated on
     * every showGoodsSku call and is reused by showSkuDialog in between.
     */
    private var attributeDialog: Dialog? = null
    private var skuDialog:Dialog? = null


    /**
     * The order matters. initViews must read goodsId from the intent before loadGoodsInfo uses it,
     * and the presenter must exist (via setPresenter) before that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        // The instance is not stored here; it reaches this activity only through setPresenter.
        GoodsDetailPresenterImpl(DataSourceImp.getInstance(), this)
        initTopBar()
        initViews()
        initWebView()
        // Takes the session id, or "0" when it is null or empty. The same value is later passed to
        // loadStoreGoodsList.
        sortOrder = UserSessionStore.getInstance().id.let { if (it.isNullOrEmpty()) "0" else it }
        presenter?.loadGoodsInfo(sortOrder,goodsId)

    }


    /**
     * Only the fields are replaced; the content on screen comes from the earlier load. Later calls
     * that read goodsId or storeId (collect, share, SKU, related goods) use the new values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent != null){
            goodsId = intent.getStringExtra("id")
            storeId = intent.getStringExtra("store_id")
            isOptimal = intent.getIntExtra("is_optimal",0)
        }
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * 设置顶部布局
     */
    private fun initTopBar() {
        // 状态栏占位高度
        val layoutParams = viewEmptyTop.layoutParams
        // Sizes the spacer to the status bar so the title bar sits below it.
        layoutParams.height = statusBarHeight
        viewEmptyTop.layoutParams = layoutParams

        iv_back.clickListener{ finish() }
        iv_back_top.clickListener{ finish() }
        // Picks the call by the current state: loadAllGoods when collected, loadStoreGoods
        // otherwise. isCollected itself is changed only by showStoreList and showAllGoodsAdded.
        iv_collect.clickListener {
            if (isCollected) {// 是否收藏了该商品
                presenter?.loadAllGoods(goodsId)
            } else {
                presenter?.loadStoreGoods(storeId, goodsId)
            }
        }
        // Does the same as iv_collect for the top-layer button shown over the banner.
        iv_collect_top.clickListener {
            if (isCollected) {// 是否收藏了该商品
                presenter?.loadAllGoods(goodsId)
            } else {
                presenter?.loadStoreGoods(storeId, goodsId)
            }
        }
        iv_share.clickListener {

            // Passes the fully chosen SKU when there is one, and falls back to lastSkuId
            // otherwise.
            presenter?.loadShareInfo(goodsId,storeId,if(selectedSkuId.isNullOrEmpty()) lastSkuId else selectedSkuId!! )
        }
        iv_share_top.clickListener {

            // Does the same as iv_share for the top-layer button.
            presenter?.loadShareInfo(goodsId,storeId, if(selectedSkuId.isNullOrEmpty()) lastSkuId else selectedSkuId!!)
        }
    }

    /**
     * Empties the page and history, then detaches the WebView from its parent before destroy().
     * The WebView is removed from the view hierarchy before it is destroyed, and all of this runs
     * before super.onDestroy.
     */
    override fun onDestroy() {
        if (wv_content != null) {
            wv_content.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)

            wv_content.clearHistory()

            val parent = wv_content.parent as ViewGroup
            parent.removeView(wv_content)
            wv_content.destroy()
        }
        super.onDestroy()
    }

    /**
     * Paging for the related-goods grid in the not-found layout. page starts at 1 and is
     * incremented after each showStoreGoodsList result.
     */
    private var page = 1
    private var pageSize = 30

    // 网页加载 webView
    private var webChromeClient: WebChromeClient = object : WebChromeClient() {}
    private var storeId:String = ""

    /**
     * Both String extras are assigned to non-null properties, so an intent missing "id" or
     * "store_id" throws at these assignments.
     */
    private fun initViews() {
        val intent = intent
        goodsId = intent.getStringExtra("id")
        storeId = intent.getStringExtra("store_id")
        isOptimal = intent.getIntExtra("is_optimal", 0)

        //标题设置
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(this.resources.getColor(R.color.colorMain))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 2))
        tabSegment.setDefaultNormalColor(this.resources.getColor(R.color.colorTextGray))
        tabSegment.setDefaultSelectedColor(this.resources.getColor(R.color.colorText))
        tabSegment.setMode(1)
        tabSegment.setNeedSelectedTab(false)

        // Adds one tab per entry in tabTitles. Tab indexes 0, 1 and 2 map to the top, the comment
        // section and the detail section in both listeners below.
        for (title in tabTitles) {
            val tab = TabSegment.Tab(title)
            tab.setTextSize(QMUIDisplayHelper.dp2px(this, 17))
            tabSegment.addTab(tab)
        }
        // Scrolls so the section's top lands just under the title bar. For example,
        // cl_all_comment.y = 1500 with titleHeight = 200 scrolls to 1300.
        tabSegment.setOnTabClickListener(object : TabSegment.OnTabClickListener {
            override fun onTabClick(index: Int) {
                when (index) {
                    // A tap on the already-selected tab is ignored, so it does not scroll.
                    0 -> if (tabSegment.selectedIndex != 0) {
                        scrollView.smoothScrollTo(0, 0)
                    }
                    1 -> if (tabSegment.selectedIndex != 1) {
                        scrollView.smoothScrollTo(0, (cl_all_comment.y-(titleHeight)).toInt())
                    }
                    2 -> if (tabSegment.selectedIndex != 2) {
                        scrollView.smoothScrollTo(0, (ll_detail.y-(titleHeight)).toInt())
                    }
                }
            }
        })
        tabSegment.selectTab(0, true)

        //初始化标题状态
        titleAlpha = 0f
        // The page starts with the title bar hidden and the floating back, share and collect
        // buttons fully visible.
        buttonAlpha = 1f
        rl_title.alpha = titleAlpha
        viewEmptyTop.alpha = titleAlpha
        iv_back.alpha = titleAlpha
        iv_back_top.alpha = buttonAlpha
        iv_share_top.alpha = buttonAlpha
        iv_collect_top.alpha = buttonAlpha
        // Splits the scroll position into three regions: above the comments (fade plus tab 0), the
        // comment section (tab 1), and from the details on (tab 2).
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, newScrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                scrollY = newScrollY
                LogUtils.a("scrollView","scrollY=$scrollY **** cl_all_comment.y=${cl_all_comment.y-titleHeight}")
                if (scrollY < (cl_all_comment.y -titleHeight)) { // 小于评论区高度
                    // At the very top, the initial alphas are restored in case the fade left
                    // intermediate values.
                    if (scrollY < 1) { // 滑动到顶部
                        titleAlpha = 0f
                        buttonAlpha = 1f
                        rl_title.alpha = titleAlpha
                        viewEmptyTop.alpha = titleAlpha
                        iv_back.alpha = titleAlpha
                        iv_back_top.alpha = buttonAlpha
                        iv_share_top.alpha = buttonAlpha
                        iv_collect_top.alpha = buttonAlpha
                    } else if (scrollY > 0 && scrollY <= bannerHeight) {
                        titleAlpha = scrollY * 1f / bannerHeight
                        rl_title.alpha = titleAlpha
                        viewEmptyTop.alpha = titleAlpha
                        if(scrollY < bannerHeight/2){
                            buttonAlpha = 1-titleAlpha*2
                            if(buttonAlpha >= 0){
                                iv_back.alpha = 0f
                                iv_back_top.alpha = buttonAlpha
                                iv_share_top.alpha = buttonAlpha
                                iv_collect_top.alpha = buttonAlpha
                            }
                        }else{
                            buttonAlpha = (scrollY - bannerHeight * 0.5f) / (bannerHeight * 0.5f)
                            iv_back.alpha = buttonAlpha
                            iv_back_top.alpha = 0f
                            iv_share_top.alpha = 0f
                            iv_collect_top.alpha = 0f
                        }

                    }

                    // The tab is reselected only when it differs, so repeated scroll events do not
                    // reselect it.
                    if (tabSegment.selectedIndex != 0) {
                        tabSegment.selectTab(0, false)
                    }
                } else { // 大于评论区高度
                    // From the comment section on, the title bar is fully opaque and the spacer
                    // gets a white background.
                    viewEmptyTop.setBackgroundColor(Color.WHITE)
                    titleAlpha = 1f
                    rl_title.alpha = titleAlpha
                    viewEmptyTop.alpha = titleAlpha
                    // Uses the same offsets as the tab clicks, so tapping a tab and then scrolling
                    // land on the same index.
                    if (scrollY >= (cl_all_comment.y-titleHeight) && scrollY < (ll_detail.y-titleHeight)) {
                        if (tabSegment.selectedIndex != 1) {
                            tabSegment.selectTab(1, false)
                        }
                    } else if (scrollY >= (ll_detail.y-titleHeight)) {
                        if (tabSegment.selectedIndex != 2) {
                            tabSegment.selectTab(2, false)
                        }
                    }
                }
            }
        })
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity to the front and finishes the
        // activities above it in that task. The extra tells it to show the cart fragment.
        view_gwc.clickListener {
            val bundle = Bundle()
            bundle.putBoolean("chooseMyCartFragment", true)
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // When the SKU data or the dialog is missing, the SKU data is requested and showGoodsSku
        // rebuilds the dialog through initSkuDialog. Otherwise the existing dialog is reopened
        // with its current selection.
        tv_add.clickListener {
            buyType = 1
            if (skuBean == null || skuDialog == null) {
                presenter?.loadGoodsSku(goodsId)
            } else {
                showSkuDialog()
            }
        }
        tv_buy.clickListener {
            buyType = 2
            if (skuBean == null || skuDialog == null) {
                presenter?.loadGoodsSku(goodsId)
            } else {
                showSkuDialog()
            }
        }
        ll_all_comment.clickListener {
            val bundle = Bundle()
            bundle.putString("goods_id", goodsId)
            startActivity(GoodsCommentActivity::class.java, bundle)
        }
        cl_coupon.clickListener { }
        // Opens the dialog in browse mode, with both the add and buy buttons shown.
        cl_sku.clickListener {
            buyType = 0
            if (skuBean == null || skuDialog == null) {
                presenter?.loadGoodsSku(goodsId)
            } else {
                showSkuDialog()
            }
        }
        // The picked address comes back in onActivityResult under requestCodeAddress.
        cl_address.clickListener {
            val bundle = Bundle()
            bundle.putBoolean("chooseAddress", true)
            this.startActivityForResult(AddressActivity::class.java, requestCodeAddress, bundle)
        }
        cl_attribute.clickListener { showAttributeDialog() }
    }

    /**
     * Visibility is reapplied on every show because buyType may have changed since the dialog was
     * built.
     */
    private fun showSkuDialog() {
        purchaseLayout?.visibility = if (buyType == 0) View.VISIBLE else View.GONE
        confirmText?.visibility = if (buyType == 0) View.GONE else View.VISIBLE
        skuDialog?.show()
    }

    /**
     * JavaScript is on, nothing is cached, and zoom works by gesture only because the on-screen
     * controls are hidden. textZoom 200 doubles the text size of the description.
     */
    private fun initWebView() {
        val webSettings = wv_content.settings
        webSettings.javaScriptEnabled = true
        //不使用缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //支持缩放
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        //将图片调整到适合webView的大小
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //缩放至屏幕的大小
        webSettings.loadWithOverviewMode = true
        webSettings.textZoom = 200
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            wv_content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Setting any WebViewClient makes link navigation load inside this WebView rather than
        // being handed to another app.
        wv_content.webViewClient = object : WebViewClient() {}

        wv_content.webChromeClient = this.webChromeClient
    }

    // 优惠列表
    private var couponList = arrayListOf<StoreCouponListBean.CouponBean>()

    /**
     * Filled from goodsInfo.attribute_type in showGoodsInfo, as an empty list when that is null or
     * empty. Each dialog opening reads the current list.
     */
    private var attributeList = arrayListOf<GoodsInfoBean.AttributeBean>()
    private var attributeAdapter: AttributeTextAdapter?=null
    /**
     * Builds a new dialog on every call, dismissing one that is still showing, with full width and
     * 60% of the screen height at the bottom. Because it is not cancelable, back and outside taps
     * do nothing, and only tv_close closes it.
     */
    private fun showAttributeDialog() {
        if (attributeDialog != null && attributeDialog!!.isShowing) {
            attributeDialog!!.dismiss()
        }
        attributeDialog = Dialog(this, R.style.BottomDialog2)
        val contentView = View.inflate(this, R.layout.item_dialog_goods_attribute, null)
        attributeDialog!!.setContentView(contentView)
        val dialogWindow = attributeDialog!!.window
        val lp = dialogWindow!!.attributes
        lp.width = ScreenUtils.getScreenWidth()
        lp.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        attributeDialog!!.window!!.setGravity(Gravity.BOTTOM)
        attributeDialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val tvText = contentView.tv_text
        val tvClose = contentView.tv_close
        val recyclerView = contentView.recyclerView
        val layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        attributeAdapter = AttributeTextAdapter(this)
        attributeAdapter!!.setShowDataNull(false)
        attributeAdapter!!.setDatas(attributeList)
        recyclerView.setAdapter(attributeAdapter)


        // Dropping the reference means the next call starts from a fresh dialog.
        tvClose.clickListener{
            attributeDialog?.dismiss()
            attributeDialog = null
        }
        attributeDialog!!.setCancelable(false)
        attributeDialog!!.show()
    }

    /**
     * Rebuilds the whole SKU dialog from skuBean, which must be non-null along with its
     * sale_attribute and sku_data lists. The selection is reset, the quantity returns to 1 and the
     * price shows the range. One row of values is added per sale attribute, and a value is greyed
     * out when no SKU containing it has stock. If lastSkuId names an in-stock SKU, its values are
     * preselected.
     */
    private fun initSkuDialog() {
        if (skuDialog != null && skuDialog!!.isShowing) {
            skuDialog!!.dismiss()
        }
        skuDialog = Dialog(this, R.style.BottomDialog2)
        val contentView = View.inflate(this, R.layout.item_dialog_goods_sku, null)
        skuDialog!!.setContentView(contentView)
        skuDialog!!.window!!.attributes.width = ScreenUtils.getScreenWidth()
        skuDialog!!.window!!.setGravity(Gravity.BOTTOM)
        skuDialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        LogUtils.a("initSkuDialog1")
        skuImage = contentView.iv_img
        val ivCancel = contentView.iv_cancel
        skuListLayout = contentView.ll_sku_list
        dialogPrice = contentView.tv_dialog_price
        selectedSkuText = contentView.tv_selected_sku
        confirmText = contentView.tv_confirm
        val tvAdd = contentView.tv_add
        val tvBuy = contentView.tv_buy
        val ivNumSubtract = contentView.iv_num_subtract
        val ivNumAdd = contentView.iv_num_add
        val tvNum = contentView.tv_num
        purchaseLayout = contentView.ll_purchase
        purchaseLayout?.visibility = if (buyType == 0) View.VISIBLE else View.GONE
        confirmText?.visibility = if (buyType == 0) View.GONE else View.VISIBLE
        LogUtils.a("initSkuDialog2")

        mainImage?.let {
            var mainImage = it
            val options = RequestOptions().error(R.drawable.icon_no_img2).placeholder(R.drawable.icon_no_img2).fallback(R.drawable.icon_no_img2)
            var img = ""
            // Relative paths get the ConfigUtil.imgUrl prefix, and full ones are kept. For example
            // "a/b.jpg" becomes imgUrl + "a/b.jpg". An empty path loads nothing.
            if(mainImage.startsWith(ConfigUtil.imgUrl)){
                img = mainImage
            }else {
                img = ConfigUtil.imgUrl + mainImage
            }
            if(!mainImage.isNullOrEmpty()){
                Glide.with(this).load(img).apply(options).into(skuImage!!)
            }
        }

        // 叉号
        ivCancel.clickListener{ skuDialog?.dismiss() }

        // 商品数量减少按钮
        ivNumSubtract.clickListener{
            // Quantity stays within 1 to 9999 and shows a toast at either bound.
            if (quantity > 1) {
                quantity --
                tvNum.text = quantity.toString()
            } else {
                ToastUtils.showShort("不能再减少了")
            }
        }

        // 商品数量增加按钮
        ivNumAdd.clickListener{
            if (quantity < 9999) {
                quantity ++
                tvNum.text = quantity.toString()
            } else {
                ToastUtils.showShort("不能再增加了")
            }
        }

        // 确定按钮
        confirmText!!.clickListener{
            // In modes 1 and 2 the confirm button needs a complete selection. selectedSkuId is set
            // only by updateSku when every attribute has a value whose joined name matches a SKU.
            when (buyType) {
                1 -> if (!selectedSkuId.isNullOrEmpty()) {
                    presenter?.updateCart(selectedSkuId!!, quantity,"0")
                    skuDialog?.dismiss()
                } else {
                    ToastUtils.showShort("请选择属性")
                }
                2 -> if (!selectedSkuId.isNullOrEmpty()) {
                    presenter?.loadBuyNowGoods(selectedSkuId!!, quantity)
                    skuDialog?.dismiss()
                } else {
                    ToastUtils.showShort("请选择属性")
                }
                else -> skuDialog?.dismiss()
            }
        }

        // 加入购物车
        tvAdd.clickListener{
            // Does the same as confirm in mode 1, used when the dialog is in browse mode.
            if (!selectedSkuId.isNullOrEmpty()) {
                presenter?.updateCart(selectedSkuId!!, quantity,"0")
                skuDialog?.dismiss()
            } else {
                ToastUtils.showShort("请选择属性")
            }
        }

        // 立即购买
        tvBuy.clickListener{
            // Does the same as confirm in mode 2.
            if (!selectedSkuId.isNullOrEmpty()) {
                presenter?.loadBuyNowGoods(selectedSkuId!!, quantity)
                skuDialog?.dismiss()
            } else {
                ToastUtils.showShort("请选择属性")
            }
        }
        // Cleared here and refilled below to exactly one entry per sale attribute. The value click
        // handlers index mCheckSku[i], so the sizes must match.
        mCheckSku.clear()
        val mLastCheckSku: MutableList<String> = ArrayList()

        // Splits the matching SKU's name into its attribute values; for example "Red-XL" becomes
        // ["Red", "XL"]. Several in-stock entries with the same sku_id would append extra parts,
        // and the size check below then skips the preselection.
        if (lastSkuId.isNotEmpty()) {

            val sku_data: List<GoodsSkuBean.skuDataBean> = this.skuBean!!.sku_data

            for (skuDataBean in sku_data) {

                val sku_id = skuDataBean.sku_id

                if (sku_id == lastSkuId && skuDataBean.stock > 0) {
                    for (st in skuDataBean.name.split(skuSeparator)) {
                        mLastCheckSku.add(st)
                    }
                }
            }
        }

        LogUtils.a("sku_id", lastSkuId)
        LogUtils.a("initSkuList", mLastCheckSku.toString())

        // A rebuilt dialog never keeps an old selection: the SKU, the quantity and the price range
        // are all reset.
        selectedSkuId = null
        quantity = 1
        tvNum.text = quantity.toString()
        dialogPrice?.text = priceRangeText
        skuListLayout?.removeAllViews()
        // Row i, mCheckSku[i] and skuListLayout's child i all refer to the same attribute. The
        // click closure captures i, and updateSku finds each row with getChildAt(i).
        for (i in skuBean!!.sale_attribute!!.indices) {
            val saleAttributeBean = skuBean!!.sale_attribute!![i]
            val rootView = View.inflate(this, R.layout.content_sku_list, null)
            val tvName = rootView.tv_name
            val flowSku = rootView.flow_sku
            flowSku.setHorizontalSpacing(40)
            flowSku.setVerticalSpacing(20)
            tvName.text = saleAttributeBean.type
            val values = saleAttributeBean.value!!
            for (value in values) {
                val textView = View.inflate(this, R.layout.content_sku, null) as TextView
                textView.text = value
                textView.clickListener {
                    // Tapping the selected value clears it; tapping another value in the row
                    // replaces it. Each tap then recomputes highlights and availability.
                    if (mCheckSku[i] == textView.text.toString()) {
                        mCheckSku[i] = ""
                    } else {
                        mCheckSku[i] = textView.text.toString()
                    }
                    updateSku()
                }
                var ifStockOut = true
                for (skuDataBean in skuBean!!.sku_data!!) {
                    val name = skuDataBean.name
                    val stock = skuDataBean.stock
                    // Availability matches the value as a whole separator-delimited part of the
                    // combined sku name, so a value contained in another value (e.g. "L" inside
                    // "XL") does not match it.
                    if (name.split(skuSeparator).contains(value) && stock > 0) {
                        ifStockOut = false
                    }
                }
                // Values with no stock anywhere are made unclickable and grey.
                textView.isClickable = !ifStockOut
                if (ifStockOut) textView.setTextColor(ContextCompat.getColor(this, R.color.color_BBBBBB))
                flowSku.addView(textView)
            }
            skuListLayout?.addView(rootView)
        }


        // Preselection applies only when the stored SKU yields one value per attribute. Otherwise
        // every row starts blank.
        if(lastSkuId.isNotEmpty() && mLastCheckSku.size == skuBean!!.sale_attribute!!.size){
            for (size in 0 until skuBean!!.sale_attribute!!.size) {
                LogUtils.a("mCheckSku.add",mLastCheckSku[size])
                mCheckSku.add(mLastCheckSku[size])
            }
            updateSku()
            LogUtils.a("mCheckSku",mCheckSku.toString())
        }else{

            for (size in 0 until skuBean!!.sale_attribute!!.size) {
                mCheckSku.add("")
            }
            LogUtils.a("mCheckSku",mCheckSku.toString())
        }

    }

    /**
     * 更新选择的属性
     */
    private fun updateSku() {
        LogUtils.a("updateSku")
        // Joins the selections with skuSeparator; for example ["Red", "XL"] gives "Red-XL". A
        // blank leaves an empty part, as in "Red-", but the string is compared only when checkAll
        // stays true.
        val str = StringBuffer()
        var checkAll = true
        for (i in mCheckSku.indices) {
            val item = mCheckSku[i]
            if (i == mCheckSku.size - 1) {
                str.append(item)
            } else {
                str.append(item + skuSeparator)
            }
            LogUtils.a("item",item)
            // Assumes the row at index i is a content_sku_list view holding a FlowLayout.
            val v = skuListLayout!!.getChildAt(i).findViewById<View>(R.id.flow_sku) as FlowLayout

            for (j in 0 until v.childCount) {
                val tvSku = v.getChildAt(j) as TextView
                // The selected value is highlighted in the main color with a red outline.
                if (item.isNotEmpty() && tvSku.text == item) {
                    tvSku.setTextColor(ContextCompat.getColor(this, R.color.colorMain))
                    tvSku.setBackgroundResource(R.drawable.shape_sku_stroke_red_1dp)
                } else {
                    if (item.isEmpty()) {
                        checkAll = false
                    }
                    // A value stays enabled when some in-stock SKU contains it and also contains
                    // every non-empty selection from the other rows. The row's own selection is
                    // excluded through k != i, so a chosen value can still be swapped. For
                    // example, with ["Red", ""], the value "XL" is enabled if "Red-XL" has stock.
                    var ifStockOut = true
                    for (skuDataBean in skuBean!!.sku_data!!) {
                        // ifOutStock stays true only while this SKU contains each non-empty
                        // selection made in the other rows.
                        var ifOutStock = true
                        for (k in mCheckSku.indices) {
                            val str_item = mCheckSku[k]
                            if (str_item.isNotEmpty() && k != i && !skuDataBean.name.split(skuSeparator).contains(str_item)) {
                                ifOutStock = false
                            }
                        }

                        if (skuDataBean.name.split(skuSeparator).contains(tvSku.text.toString()) && ifOutStock && skuDataBean.stock > 0) {
                            ifStockOut = false
                        }
                    }
                    tvSku.isClickable = !ifStockOut
                    if (ifStockOut) {
                        tvSku.setTextColor(ContextCompat.getColor(this, R.color.color_BBBBBB))
                    } else {
                        tvSku.setTextColor(ContextCompat.getColor(this, R.color.color_1C1C1C))
                    }
                    // Every non-selected value gets the plain background, whatever its
                    // availability.
                    tvSku.setBackgroundResource(R.drawable.shape_bg_2dp)
                }
            }
        }
        LogUtils.a("str", str.toString())
        // With every attribute chosen, the SKU whose name equals the joined string is selected,
        // and its price, name and image are shown on both the page and the dialog. The dialog
        // price is cut to two decimals, so "12.345" shows "12.34". A non-numeric price makes
        // BigDecimal throw.
        if (checkAll) {
            for (skuDataBean in skuBean!!.sku_data!!) {
                if (str.toString() == skuDataBean.name) {
                    selectedSkuId = skuDataBean.sku_id
                    tv_sku.text = "已选“" + skuDataBean.name + "”"
                    tv_price.text = skuDataBean.price
                    selectedSkuText?.text = skuDataBean.name
                    dialogPrice!!.text = BigDecimal(skuDataBean.price).setScale(2, BigDecimal.ROUND_DOWN).toString()
                    skuDataBean.default_image?.let {
                        val options = RequestOptions().error(R.drawable.icon_no_img2).placeholder(R.drawable.icon_no_img2).fallback(R.drawable.icon_no_img2)
                        var img = ""
                        if(it.startsWith(ConfigUtil.imgUrl)){
                            img = it
                        }else {
                            img = ConfigUtil.imgUrl + it
                        }
                        if(!it.isNullOrEmpty()){
                            Glide.with(this).load(img).apply(options).into(skuImage!!)
                        }
                    }
                }
            }
        } else {
            // An incomplete selection reverts both the dialog and the page to the price range and
            // the prompt texts.
            selectedSkuText?.text = "请选择"
            dialogPrice?.text = priceRangeText
            tv_sku.text = "请选择规格数量"
            tv_price.text = priceRangeText
        }
    }

    /**
     * 显示加载状态
     */
    override fun setLoading(loading: Boolean) {
        isShowLoading(view_loading, loading)
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    private var goodsInfo:GoodsInfoBean?=null
    /**
     * Fills the page from the goods info. SKU data is requested at most while skuBean is null, and
     * the heights read here are 0 if the layout has not been measured yet.
     */
    override fun showGoodsInfo(bean: GoodsInfoBean) {
        goodsInfo = bean
        group.visibility = View.VISIBLE
        expired_group.visibility = View.GONE



        if(skuBean == null)presenter?.loadGoodsSku(goodsId)
        titleHeight = viewEmptyTop.height+rl_title.height
        LogUtils.a("titleHeight",titleHeight)
        LogUtils.a("viewEmptyTop.height",viewEmptyTop.height)
        LogUtils.a("rl_title.height",rl_title.height)
        val bannerNewParams = banner.layoutParams
        // The banner is made square. The view's height changes only after the next layout, so
        // bannerHeight below is taken from the new layout params.
        bannerNewParams.height = banner.width
        banner.layoutParams = bannerNewParams


        // Uses the new square height, not the view's current one. For example, width 1080 with
        // titleHeight 200 gives 880, so the fade finishes as the banner's bottom reaches the title
        // bar.
        bannerHeight = bannerNewParams.height-titleHeight

        commentOffset = cl_all_comment.y-titleHeight
        detailOffset = ll_detail.y-titleHeight
        LogUtils.a("bannerHeight",bannerHeight)
        LogUtils.a("commentY",commentOffset)
        LogUtils.a("detailY",detailOffset)

        // The attribute dialog reads this list whenever it is opened.
        attributeList = if (bean.goodsInfo.attribute_type.isNullOrEmpty()) arrayListOf() else bean.goodsInfo.attribute_type
        // With no images, the banner is not started and mainImage stays null. Otherwise the banner
        // auto-plays every 5000 ms.
        if (!bean.goodsInfo.images.isNullOrEmpty()){
            mainImage = bean.goodsInfo.images[0]
            banner.setImageLoader(GoodsBannerImageLoader())
            banner.setImages(bean.goodsInfo.images)
            banner.isAutoPlay(true)
            banner.setDelayTime(5000)
            banner.setIndicatorGravity(7)
            banner.start()
        }

        tv_price.text = priceRangeText

        // A price of -1 hides the struck-through price. The strike flag is ORed in, so the other
        // paint flags are kept, and a price that cannot be parsed as a float throws here.
        bean.goodsInfo.price?.let { price ->

            if(price.toFloat() == -1f ){
                tv_price2.visibility = View.GONE
            }else{
                tv_price2.visibility = View.VISIBLE
            }
            tv_price2.text = "¥${bean.goodsInfo.price}"
            tv_price2.paint.flags = tv_price2.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        tv_bean.text = "约赚${bean.goodsInfo.rebate_money}豆子"
        // When isOptimal is 1, the span over characters 0 to 6 covers exactly "[icon]" and draws
        // the drawable there at 52x15 dp before the name.
        if (isOptimal == 1) {
            val spannable = SpannableString("[icon] ${bean.goodsInfo.name}")
            val drawable = getDrawable(R.drawable.a4)
            drawable?.setBounds(0,0, QMUIDisplayHelper.dp2px(this, 52), QMUIDisplayHelper.dp2px(this, 15))
            val imgSpan = QMUIAlignMiddleImageSpan(drawable, -100)
            spannable.setSpan(imgSpan,0,6,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            LogUtils.a("spannable",spannable)
            tv_goods_name.text = spannable
        }else{
            tv_goods_name.text = bean.goodsInfo.name
        }

        tv_all_comment.text = "商品评价（${bean.goodsInfo.comment_num}）"
        // An empty comment id shows the "no comment" text instead of the comment card.
        if (bean.goodsInfo.goods_comment.id.isNullOrEmpty()) {
            cl_comment.visibility = View.GONE
            tv_no_comment.visibility = View.VISIBLE
        } else {
            cl_comment.visibility = View.VISIBLE
            tv_no_comment.visibility = View.GONE
            bean.goodsInfo.goods_comment.user_avatar?.let {
                var userAvatar = it

                val options = RequestOptions().placeholder(R.drawable.icon_no_head).error(R.drawable.icon_no_head).fallback(R.drawable.icon_no_head)
                var img = ""
                if(userAvatar.startsWith(ConfigUtil.imgUrl)){
                    img = userAvatar
                }else {
                    img = ConfigUtil.imgUrl + userAvatar
                }
                if(!userAvatar.isNullOrEmpty()){
                    Glide.with(this).load(img).apply(options.circleCrop()).into(iv_comment)
                }
            }

            tv_comment_name.text = bean.goodsInfo.goods_comment.user_name
            tv_comment_time.text = TimeUtils.getStrTime5(bean.goodsInfo.goods_comment.created_at)
            tv_comment_sku.text = bean.goodsInfo.goods_comment.standard_desc
            tv_comment.text = bean.goodsInfo.goods_comment.content
            val imgContent = bean.goodsInfo.goods_comment.img_content
            // At most three comment images are shown; each one reveals its own ImageView only when
            // that index exists.
            if (imgContent != null && !imgContent.isEmpty()) {
                iv_comment1.visibility = View.VISIBLE
                var imgUrl :String = ""
                if(imgContent[0].startsWith(ConfigUtil.imgUrl)){
                    imgUrl =   imgContent[0]
                }else{
                    imgUrl =  ConfigUtil.imgUrl + imgContent[0]
                }
                Glide.with(this)
                        .load(imgUrl)
                        .apply(RequestOptions()
                                .transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5), GlideRoundedCornersTransform.CornerType.ALL)).error(R.drawable.icon_no_img2))
                        .into(iv_comment1)
                if (imgContent.size > 1) {
                    iv_comment2.visibility = View.VISIBLE
                    var imgUrl2 = ""
                    if(imgContent[1].startsWith(ConfigUtil.imgUrl)){
                        imgUrl2 =   imgContent[1]
                    }else{
                        imgUrl2 =  ConfigUtil.imgUrl + imgContent[1]
                    }
                    Glide.with(this)
                            .load(imgUrl2)
                            .apply(RequestOptions().transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5), GlideRoundedCornersTransform.CornerType.ALL)).error(R.drawable.icon_no_img2))
                            .into(iv_comment2)
                }
                if (imgContent.size > 2) {
                    iv_comment3.visibility = View.VISIBLE
                    var imgUrl3 = ""
                    if(imgContent[2].startsWith(ConfigUtil.imgUrl)){
                        imgUrl3 =   imgContent[2]
                    }else{
                        imgUrl3 =  ConfigUtil.imgUrl + imgContent[2]
                    }
                    Glide.with(this)
                            .load(imgUrl3)
                            .apply(RequestOptions().transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5), GlideRoundedCornersTransform.CornerType.ALL)).error(R.drawable.icon_no_img2))
                            .into(iv_comment3)
                }
            } else {
                iv_comment1.visibility = View.GONE
                iv_comment2.visibility = View.GONE
                iv_comment3.visibility = View.GONE
            }
        }

        // Uses the same prefix rule as the other image paths. The logo is loaded even when the
        // string is empty.
        bean.goodsInfo.store_info.logo.let {
            var logo = ""
            if(it.startsWith(ConfigUtil.imgUrl)){
                logo = it
            }else {
                logo =  ConfigUtil.imgUrl + it
            }

            Glide.with(this).load(logo).apply(RequestOptions().transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5), GlideRoundedCornersTransform.CornerType.ALL)).error(R.drawable.icon_no_img2)).into(iv_img)
        }
        tv_name.text = bean.goodsInfo.store_info.name
        sv_score.setScore(bean.goodsInfo.store_info.star)
        // Opens the store page with the store_id from this goods info.
        cl_store.clickListener { StoreDetailPageActivity.start(this, bean?.goodsInfo?.store_id) }

        // Builds the description body; for example, content "Hi" with images ["a.jpg"] gives
        // "<p>Hi</p><p><img src=PREFIXa.jpg></p>". content_desc is inserted as it comes, and the
        // image paths get the imgUrl prefix.
        var urldata = ""
        if (!bean.goodsInfo.content_desc.isNullOrEmpty()){
            run { urldata = ("<p>" + bean.goodsInfo.content_desc + "</p>") }
        }
        if (!bean.goodsInfo.image_desc.isNullOrEmpty()){
            run { urldata += "<p>" }
            for (item in bean.goodsInfo.image_desc) {
                var imgUrl = item
                if (!imgUrl.startsWith(ConfigUtil.imgUrl)) {
                    imgUrl = ConfigUtil.imgUrl + imgUrl
                }

                run {urldata += "<img src=$imgUrl>"}
            }
            run { urldata += "</p>"}
        }
        LogUtils.a("urldata",urldata)

        // The style stretches every image to the page width and pads paragraphs by 20pt on each
        // side.
        val bodyContent = "<!DOCTYPE HTML>\n" +
                "<html>\n" +
                "<head>\n" +
                "</head>\n" +
                "<style>\n" +
                "p{margin: 10pt 0; padding: 0px 20pt 0px 20pt; text-align: justify;}" +
                "img{\n" +
                "\twidth:100%; display: block\n" +
                "}\n" +
                "</style>\n" +
                "<body >\n" +
                urldata +
                "</body>\n" +
                "</html>\n"
        // Nothing is loaded when there is neither text nor images, so the WebView keeps its
        // earlier content.
        if (!urldata.isNullOrEmpty()){
            wv_content.loadDataWithBaseURL(null, bodyContent, "text/html", "utf-8", null)
        }

        // The count is capped for display, so 120 shows "99+".
        val gwc =
                if (bean.goodsInfo.shop_cart_count > 99) "99+" else bean.goodsInfo.shop_cart_count.toString() + ""
        tv_gwc.text = gwc


        // is_star 0 maps to the collected state (showStoreList), and any other value maps to the
        // uncollected one.
        if (bean.goodsInfo.is_star == 0) {//已经收藏
            showStoreList()
        } else {
            showAllGoodsAdded()
        }

    }

    /**
     * Shows one value when the minimum and maximum are equal, otherwise "min-max", such as
     * "9.9-19.9". Before goodsInfo is set, both sides are null, so the text is "null".
     */
    private val priceRangeText:String
        get() = if (goodsInfo?.goodsInfo?.min_price == goodsInfo?.goodsInfo?.max_price) {
            goodsInfo?.goodsInfo?.min_price.toString()
        } else {
            "${goodsInfo?.goodsInfo?.min_price}-${goodsInfo?.goodsInfo?.max_price}"
        }

    private var skuBean: GoodsSkuBean? = null
    /**
     * Every new SKU bean rebuilds the dialog, which drops any selection and quantity made in the
     * previous one.
     */
    override fun showGoodsSku(bean: GoodsSkuBean) {
        skuBean = bean
        initSkuDialog()
    }

    /**
     * Requests a fresh cart count; setCartCount is the view method that displays a count.
     */
    override fun showAddCartSuccess() {
        ToastUtils.showShort("加入购物车成功")
        presenter?.loadCartCount()
    }


    /**
     * 商品数量
     */
    private var quantity = 1

    /**
     * 选中的商品sku_id
     */
    private var selectedSkuId:String? = null

    // 尚品不存在的情况
    private var relatedGoodsAdapter:StoreGoodsAdapter? = null


    /**
     * Uses the same 99+ cap as showGoodsInfo.
     */
    override fun setCartCount(count: Int) {
        val gwc = if (count > 99) "99+" else "$count"
        tv_gwc.text = gwc
    }

    /**
     * Names the SKU that initSkuDialog tries to preselect. The share buttons also fall back to it
     * when nothing is fully selected.
     */
    private var lastSkuId = ""

    /**
     * Used both to split sku_data names and to join the selections, so it must match the separator
     * in those names. A value that itself contains "-" splits into pieces and never matches as a
     * whole.
     */
    private var skuSeparator = "-"

    private var goodsId:String = ""

    /**
     * Holds the session id or "0", passed to loadGoodsInfo and loadStoreGoodsList.
     */
    private var sortOrder = "0"

    /***
     * 已收藏状态
     */
    override fun showStoreList() {
        // The collect buttons call loadAllGoods next while this flag is true.
        isCollected = true
        iv_collect.setImageResource(R.drawable.icon_sc_spxq1)
        iv_collect_top.setImageResource(R.drawable.icon_collect_goods1)
    }

    /***
     * 未收藏状态
     */
    override fun showAllGoodsAdded() {
        isCollected = false
        iv_collect.setImageResource(R.drawable.icon_sc_spxq)
        iv_collect_top.setImageResource(R.drawable.icon_collect_goods)
    }

    /**
     * Opens checkout in quick-order mode with the returned bean as a parcelable.
     */
    override fun showBuyNowGoods(bean: BuyNowGoodsBean) {
        val bundle = Bundle()
        bundle.putString("quick_order", "1")
        bundle.putParcelable("BuyNowGoodsBean",bean)
        startActivity(CheckoutActivity::class.java, bundle)
    }

    /**
     * The share dialog is built from the bean just stored.
     */
    override fun showShareInfo(bean: ShareInfoBean) {
        shareInfo = bean
        if(shareInfo!=null){
            ShareDialogUtil.getInstance().onCreateShareDialog(this,shareInfo!!)
        }else{
            ToastUtils.showShort("暂无分享信息")
        }
    }

    /**
     * Switches to the not-found layout and requests page 1 of the store's goods. These show in a
     * two-column grid inside the scroll view, with nested scrolling off. Tapping an item opens
     * another detail page with isOptimal 0.
     */
    override fun showLoginRequired() {
        group.visibility = View.GONE
        expired_group.visibility = View.VISIBLE

        presenter?.loadStoreGoodsList(storeId,1,"",sortOrder,page,pageSize)
        val layoutManager = GridLayoutManager(this,2)
        ry_goods.setLayoutManager(layoutManager)
        layoutManager.setSmoothScrollbarEnabled(true)
        ry_goods.setHasFixedSize(true)
        ry_goods.setNestedScrollingEnabled(false)
        relatedGoodsAdapter = StoreGoodsAdapter(this)
        relatedGoodsAdapter!!.setShowDataNull(false)
        ry_goods.setAdapter(relatedGoodsAdapter)
        relatedGoodsAdapter!!.setOnItemClickListener { _, _, _, item ->
            val bean = item as StoreGoodsBean? ?: return@setOnItemClickListener
            GoodsDetailActivity.start(this,bean.id.toString(),bean.store_id.toString())
        }
        iv_back1.clickListener { finish() }
        tv_title.text = "商品不存在"
    }


    private val tabTitles = arrayOf("商品", "评价", "详情")

    /**
     * 属性列表
     */
    private var mCheckSku = ArrayList<String>()

    /**
     * Page 1 replaces the list and hides the grid when it is empty; later pages append.
     * notifyMoreFinish is told whether more pages remain, and page advances after each result.
     * Null data throws at the !!.
     */
    override fun showStoreGoodsList(listBean: StoreGoodsListBean) {


        if (listBean.current_page==1){
            relatedGoodsAdapter!!.setDatas(listBean.data!!)
            if (listBean.data.isNullOrEmpty()){
                ry_goods.visibility = View.GONE
            }else{
                ry_goods.visibility = View.VISIBLE
            }
        }else{
            relatedGoodsAdapter!!.addDatas(listBean.data!!)
        }
        ry_goods.notifyMoreFinish(listBean.last_page != listBean.current_page)
        page++
    }


    /**
     * 绑定mPresenter
     */
    fun bindPresenter(presenter: GoodsDetailContract.GoodsDetailPresenter?) {
        this@GoodsDetailActivity.presenter = presenter
    }

    /**
     * Request code that ties the address picker's result back to onActivityResult.
     */
    private val requestCodeAddress = 1001

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with extras from the address picker is used, and only
        // address_area is put on screen.
        if (requestCode == requestCodeAddress && resultCode == RESULT_OK && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                val receiverName = bundle.getString("receiver_name", "")
                val receiverMobile = bundle.getString("receiver_mobile", "")
                val addressArea = bundle.getString("address_area", "")
                tv_address.text = addressArea


            }
        }
    }


    /**
     * Looks up an Android system dimension by name and scales its pixel size by the ratio of
     * system density to app density. For example, 72 px with densities 3.0 and 2.0 gives 108. It
     * returns 0 when the id is 0 or the resource is missing.
     */
    private fun getSystemDimenPx(name: String): Int {
        var statusBarHeight = 0
        try {
            val resourceId = resources.getIdentifier(name, "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = Math.round(resources.getDimensionPixelSize(resourceId) * Resources.getSystem().displayMetrics.density / resources.displayMetrics.density)
            }
        } catch (e: Resources.NotFoundException) {
            return 0
        }
        return statusBarHeight
    }



}
