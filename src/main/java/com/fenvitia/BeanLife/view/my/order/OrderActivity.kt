/*
 * The user's goods orders, one tab per status ("checkPosition" picks the first tab): rows bound by
 * OrderAdapter, whose buttons pay (PayCenterActivity), cancel, confirm receipt, show logistics,
 * review (WaitCommentActivity for the store) or delete; a row opens the order's detail.
 */
package com.fenvitia.BeanLife.view.my.order

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.OrderListBean
import com.fenvitia.BeanLife.view.my.order.comment.WaitCommentActivity
import com.fenvitia.BeanLife.view.my.order.detail.OrderDetailActivity
import com.fenvitia.BeanLife.view.my.order.transport.TransportActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.PayCenterActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import android.support.v7.widget.LinearLayoutManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity(), OrderContract.OrderView, OrderAdapter.OrderActionListener {

    // A tab's index doubles as the type string sent to loadOrderList, so the third tab requests
    // "2".
    private val titles = arrayOf("全部", "待付款", "待收货", "待评价")
    private var presenter: OrderContract.OrderPresenter? = null
    private lateinit var adapter: OrderAdapter
    private var type = 0
    // The next page to request: refresh resets it to 1, and each reply sets it from its
    // current_page, not the load-more listener.
    private var page = 1

    override fun setPresenter(presenter: OrderContract.OrderPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        OrderPresenterImpl(DataSourceImp.getInstance(), this)
        tv_title.text = "我的订单"
        iv_back.clickListener { onBackPressed() }
        // A missing checkPosition extra, or no extras at all, starts on the first tab.
        type = intent.extras?.getInt("checkPosition") ?: 0

        adapter = OrderAdapter(this)
        adapter.setListener(this)
        // Opens the detail for the tapped row's order id, read from the adapter's current data.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(OrderDetailActivity::class.java, Bundle().apply {
                putString("order_id", adapter.data[position].id)
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Load more asks for the page stored from the last reply, in the current tab.
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadOrderList(type.toString(), page)
            }
        })

        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.colorTextLight))
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment.mode = TabSegment.MODE_FIXED
        for (title in titles) {
            tabSegment.addTab(TabSegment.Tab(title).apply { setTextSize(QMUIDisplayHelper.dp2px(this@OrderActivity, 15)) })
        }
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // Selecting the tab already shown does not reload; a new tab resets paging through
                // refresh.
                if (index != type) {
                    type = index
                    refresh()
                }
            }

            override fun onTabUnselected(index: Int) {}
            override fun onTabReselected(index: Int) {}
            override fun onDoubleTap(index: Int) {}
        })
        // Any selection callback this triggers sees index equal to type and does not reload; the
        // first load comes from onResume.
        tabSegment.selectTab(type)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means returning from the pay or detail screens shows a fresh
        // first page.
        refresh()
    }

    private fun refresh() {
        page = 1
        presenter?.loadOrderList(type.toString(), page)
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showOrderList(bean: OrderListBean) {
        // Page 1 replaces the list and later pages append, so a refresh reply drops the rows of
        // the previous tab.
        if (bean.current_page == 1) {
            adapter.setNewData(bean.data)
        } else {
            adapter.addData(bean.data)
        }
        // Load more stays on only while pages remain: current_page 2 of last_page 3 keeps it on, 3
        // of 3 turns it off.
        recyclerView.notifyMoreFinish(bean.last_page > bean.current_page)
        // A reply for page 2 sets page to 3 for the next load more.
        page = bean.current_page + 1
    }

    // Any change the presenter reports reloads page 1 of the current tab.
    override fun onOrderChanged(message: String) {
        ToastUtils.showShort(message)
        refresh()
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onStoreClick(shopId: String) {
        StoreDetailPageActivity.start(this, shopId)
    }

    override fun onPayClick(orderSn: String, userRealPay: String?, storeName: String, storeLogo: String) {
        startActivity(PayCenterActivity::class.java, Bundle().apply {
            // A null or unparseable amount counts as 0.0, so "0.00" or null sends type "4" and
            // "12.5" sends "5".
            putString("type", if ((userRealPay?.toDoubleOrNull() ?: 0.0) <= 0) "4" else "5")
            putString("order_sn", orderSn)
            putString("price", userRealPay)
            putString("storeName", storeName)
            putString("storeLogo", storeLogo)
        })
    }

    override fun onCancelClick(orderId: String) {
        presenter?.cancelOrder(orderId)
    }

    override fun onConfirmReceiveClick(orderId: String) {
        presenter?.confirmReceive(orderId)
    }

    override fun onLogisticsClick(orderId: String) {
        startActivity(TransportActivity::class.java, Bundle().apply { putString("order_id", orderId) })
    }

    override fun onReviewClick(goodsId: String) {
        // The row hands over its store id: the review list of that store's items.
        startActivity(WaitCommentActivity::class.java, Bundle().apply { putString("store_id", goodsId) })
    }

    override fun onDeleteClick(orderId: String) {
        presenter?.deleteOrder(orderId)
    }

    override fun onDestroy() {
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
