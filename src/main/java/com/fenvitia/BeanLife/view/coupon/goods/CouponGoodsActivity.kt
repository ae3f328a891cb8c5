/*
 * Shows the goods in one coupon's promotion as a paged, searchable list. The list header shows the
 * coupon's terms and a countdown. The coupon id comes in as an intent extra, and the presenter
 * fetches pages by coupon id, keyword and page number. The results come back through
 * showCouponGoods. loadData writes isRefresh and pageNumber before each request, and the result
 * handlers read them back, so both sides depend on that shared state. Tapping a cart icon asks the
 * presenter for SKUs and shows a popup whose confirm adds to the cart, and each cart change
 * updates a running total and a hint about the coupon threshold.
 */
package com.fenvitia.BeanLife.view.coupon.goods

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.BigDecimalUtil
import com.fenvitia.BeanLife.base.util.CouponGoodsCountDownTimer
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.MoneyUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.popup.GoodsSkuPopup
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponDetailInfo
import com.fenvitia.BeanLife.data.bean.CouponGoodsBean
import com.fenvitia.BeanLife.data.bean.CouponGoodsInfo
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_coupon_goods.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 展示优惠券专区活动商品的界面
 */
class CouponGoodsActivity : BaseActivity(), View.OnClickListener, CouponGoodsContract.View {
    /** 商品列表适配器 */
    private val mCouponGoodsAdapter by lazy { CouponGoodsAdapter() }
    /** 优惠券id */
    private var couponId = ""
    /** presenter实现 */
    private var presenter: CouponGoodsContract.Presenter? = null
    /** 是否为刷新 */
    private var isRefresh = true
    /** 页号 */
    private var pageNumber: Int = 1
    /** 搜索关键字 */
    private var keyword: String = ""
    /** 搜索协程 */
    private var searchJob: Job? = null
    /** sku弹窗 */
    private var skuPopup: GoodsSkuPopup? = null
    /**
     * Last SKU data and goods passed to showSkuPopup, kept so the popup callback can fill the
     * popup after it appears.
     */
    private var skuBean: GoodsSkuBean? = null
    private var skuItem: CouponGoodsItemInfo? = null
    /** 是否显示sku弹窗 */
    private var skuPopupPending = true
    /** 购物车总额 */
    private var totalPrice: Double = 0.0
    /** 优惠卷满足多少元，实付款多少元 */
    private var payPrice: Double = 0.0
    /** 优惠卷满足多少元，打几折 */
    private var discountRate: Double = 0.0
    /** 优惠券倒计时计时器 */
    private var countDownTimer: CouponGoodsCountDownTimer? = null
    /** 优惠券详情信息 */
    private var couponDetail: CouponDetailInfo? = null

    companion object Launcher {
        /**
         * Stores the id under "coupon_id", the key initViews reads back.
         */
        fun start(context: Context, couponId: String) {
            val intent = Intent(context, CouponGoodsActivity::class.java)
            intent.putExtra("coupon_id", couponId)
            context.startActivity(intent)
        }
    }

    /**
     * The only place presenter is assigned; until it runs, every presenter?. call here does
     * nothing.
     */
    override fun setPresenter(presenter: CouponGoodsContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_goods)
        // The instance is not kept here; the field is filled only through setPresenter.
        CouponGoodsPresenter(DataSourceImp.getInstance(), this)
        // initViews must run before loadData, because it reads couponId from the intent and
        // loadData sends that id.
        initViews()
        loadData(true)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.iv_back -> {//返回
                    onBackPressed()
                }
                R.id.tv_to_cart -> {//跳转购物车
                    // Reopens MainActivity with the chooseMyCartFragment flag; CLEAR_TOP removes
                    // activities above an existing MainActivity, and finish closes this screen
                    // too.
                    val bundle = Bundle()
                    bundle.putBoolean("chooseMyCartFragment", true)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * 加载数据
     * @param isRefresh 是否为刷新
     */
    private fun loadData(isRefresh: Boolean) {
        // The stored flag tells showCouponGoods whether to rebind the header. A refresh restarts
        // at page 1, while a load-more reuses pageNumber, which renderGoodsList already advanced.
        this.isRefresh = isRefresh
        if (this.isRefresh) {
            pageNumber = 1
        }
        presenter?.couponGoods(couponId, keyword, pageNumber)
    }

    /**
     * 初始化ui
     */
    private fun initViews() {
        couponId = intent.getStringExtra("coupon_id")

        iv_back.clickListener(this)
        tv_to_cart.clickListener(this)

        //刷新组件
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // onLoadMore keeps pageNumber as is and so requests the next page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            // onRefresh resets to page 1, which also rebinds the coupon header and restarts its countdown.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })
        recycler_view?.apply {
            //解决RecyclerView条目刷新闪烁问题
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@CouponGoodsActivity)
            adapter = mCouponGoodsAdapter
        }
        //商品
        mCouponGoodsAdapter.apply {
            // Inflated without a parent; bindCouponInfo later finds tv_desc inside it through
            // headerLayout.
            val headerView = LayoutInflater.from(this@CouponGoodsActivity)
                    .inflate(R.layout.layout_header_coupon_goods, null)
            addHeaderView(headerView)
            //子项点击事件
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val item: CouponGoodsItemInfo = adapter.getItem(position) as CouponGoodsItemInfo
                // Rapid repeat taps are dropped, so one tap cannot open two detail screens or two
                // SKU requests.
                if (DoubleUtils.isFastDoubleClick()) {
                    return@OnItemChildClickListener
                }
                when (view.id) {
                    R.id.iv_goods, R.id.tv_name_goods -> {
                        GoodsDetailNewActivity.start(this@CouponGoodsActivity, item.id, item.store_id,
                                goodsType = item.goods_type)
                    }
                    //加入购物车
                    R.id.iv_add_cart -> {
                        // Arms the popup for the next showSkuPopup call, which clears the flag
                        // after showing, so further calls only store the data.
                        skuPopupPending = true
                        presenter?.getGoodsSku(item)
                    }
                }
            }
        }
        //搜索
        edit_search.hint = "请输入商品名称"
        // Each edit schedules a delayed reload through SearchTextWatcher.
        edit_search?.addTextChangedListener(SearchTextWatcher(this))
    }

    /**
     * 显示优惠券商品信息
     */
    override fun showCouponGoods(bean: CouponGoodsBean) {
        val goodsInfo = bean.goodsInfo
        // Coupon info is rebound only on a refresh, so loading later pages leaves the header and
        // running timer alone.
        if (isRefresh) {
            couponDetail = bean.coupon_info
            bindCouponInfo()
        }
        renderGoodsList(goodsInfo)
    }

    /**
     * 填充优惠券商品列表
     */
    private fun renderGoodsList(goodsInfo: CouponGoodsInfo?) {
        goodsInfo?.let {
            mCouponGoodsAdapter.apply {
                // Page 1 replaces the list and hides view_top when it is empty; any later page is
                // appended.
                if (it.current_page == 1) {
                    setNewData(it.data)
                    if (it.data.isNullOrEmpty()) {
                        view_top.visibility = View.GONE
                    } else {
                        view_top.visibility = View.VISIBLE
                    }
                } else {
                    addData(it.data)
                }
            }
            if (isRefresh) {
                refreshLayout.finishRefresh()
                refreshLayout.setNoMoreData(false)
            }

            // Example: last_page 3, current_page 1 makes pageNumber 2 for the next load-more; when
            // current_page reaches 3 the else branch runs.
            if (it.last_page > it.current_page) {
                refreshLayout.finishLoadMore(true)
                pageNumber++
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 绑定除了商品列表信息外的ui
     */
    @SuppressLint("SetTextI18n")
    private fun bindCouponInfo() {
        val header = mCouponGoodsAdapter.headerLayout
        couponDetail?.let { detail ->
            val tvDesc: TextView = header.findViewById(R.id.tv_desc)
            // Type 1 is money off, type 2 is a discount, and anything else is an exchange;
            // INVISIBLE hides ll_info but keeps its space.
            tvDesc.text = if (detail.type == 1) {
                ll_info.visibility = View.VISIBLE
                "满${detail.pay_money}元，减${detail.money}元"
            } else if (detail.type == 2) {
                ll_info.visibility = View.VISIBLE
                "满${detail.pay_money}元，打${detail.discount}折"
            } else {
                ll_info.visibility = View.INVISIBLE
                "满${detail.pay_money}元，可兑换商品"
            }
            //活动倒计时
            countDownTimer?.cancel()
            countDownTimer = null
            // lave_time is in seconds: 90 becomes 90000 ms, ticking every 1000 ms; when it ends
            // the purchase button is disabled.
            countDownTimer = CouponGoodsCountDownTimer(this,
                    detail.lave_time * 1000L,
                    1000L,
                    tv_days,
                    tv_time,
                    object : CouponGoodsCountDownTimer.OnEndListener {
                        override fun onEnd() {
                            tv_purchase.isEnabled = false
                        }
                    })
            countDownTimer?.start()
        }
    }

    /**
     * 显示选择商品sku弹窗
     */
    override fun showSkuPopup(bean: GoodsSkuBean, goods: CouponGoodsItemInfo) {
        this.skuBean = bean
        this.skuItem = goods
        if (skuBean != null && skuItem != null) {
            // Stored data is always updated, but the popup opens only once per tap that armed
            // skuPopupPending.
            if (skuPopupPending) {
                skuPopup = GoodsSkuPopup(this).setListener(object : GoodsSkuPopup.OnConfirmListener {
                    override fun onConfirm(skuId: String, num: Int, skuPrice: String) {
                        // Line amount is quantity times unit price, e.g. 3 × 12.5 = 37.5, sent
                        // with the SKU id and count.
                        val money = BigDecimalUtil.mul(num.toDouble(), skuPrice.toDouble())
                        presenter?.addCart(skuId, num, "0", money)
                    }
                })

                XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
                XPopup.Builder(this)
                        .enableDrag(false)
                        .setPopupCallback(object : SimpleCallback() {
                            // The popup is filled from this callback using the fields stored
                            // above; the !! rely on their being set earlier in this call.
                            override fun onCreated() {
                                super.onCreated()
                                skuPopup!!.showData(skuBean!!, skuItem!!, true)
                            }
                        })
                        .asCustom(skuPopup)
                        .show()
                skuPopupPending = false
            }
        }
    }

    /**
     * 购物车总计变化时的回调
     */
    override fun onCartTotalChanged(price: Double) {
        // Only types 1 and 2 track the total and show a hint; for other types cart changes are
        // ignored.
        couponDetail?.let { detail ->
            if (detail.type == 1) {
                addToTotal(price)
                // diff = total − threshold. Example: threshold 100 and total 70 give −30, so the
                // hint asks for 30 more; a total of exactly 100 gives 0 and counts as met.
                val diff = BigDecimalUtil.sub(totalPrice, payPrice)
                tv_tips.text = if (diff >= 0.0) {
                    "已满足优惠条件，下单立减${detail.money}元"
                } else {
                    "再买${MoneyUtils.getMoney(-diff)}元立减${detail.money}元"
                }
            } else if (detail.type == 2) {
                addToTotal(price)
                val diff = BigDecimalUtil.sub(totalPrice, payPrice)
                tv_tips.text = if (diff >= 0.0) {
                    "已满足优惠条件，下单立打${detail.discount}折"
                } else {
                    "再买${MoneyUtils.getMoney(-diff)}元立打${detail.discount}折"
                }
            }
        }
    }

    /**
     * 叠加当前总计
     */
    @SuppressLint("SetTextI18n")
    private fun addToTotal(price: Double) {
        couponDetail?.let {
            // The threshold is re-read from couponDetail on every call, so the comparison always
            // uses the current coupon.
            payPrice = it.pay_money.toDouble()
            discountRate = it.discount
        }
        // price is a change, not a new total: it is added to totalPrice, which starts at 0.0, so a
        // negative value lowers it.
        totalPrice = BigDecimalUtil.add(totalPrice, price)
        tv_total_money.text = MoneyUtils.getMoneyString(totalPrice)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the timer from ticking into views of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * 搜索输入框输入数据变化监听
     */
    private class SearchTextWatcher(val activity: CouponGoodsActivity) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Unchanged text returns early, so setting the same string again never triggers a
            // reload.
            if (activity.keyword == s?.toString()) {
                return
            }
            // The keyword is stored at once, before the delay, so the job below reads whatever
            // text is current when it fires.
            activity.keyword = s?.toString()!!
            activity.searchJob?.cancel()
            // After 500 ms the job reloads page 1 with the stored keyword, so a burst of edits
            // still searches with the latest text.
            activity.searchJob = GlobalScope.launch(Dispatchers.Main) {
                delay(500)
                activity.loadData(true)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }
}
