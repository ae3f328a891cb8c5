/*
 * Shows a store's order list for one order type taken from the launching intent, sets the matching
 * title, and fills a RefreshRecyclerView through StoreOrderAdapter. The presenter arrives through
 * setPresenter, which forwards to attachPresenter. onCreate must set the content view before
 * initViews looks up any view by id. Pull-to-refresh and load-more are wired here, and load-more
 * advances pageNumber.
 */
package com.fenvitia.BeanLife.view.myStore.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

class StoreOrderActivity : BaseActivity(), StoreOrderContract.StoreOrderView {
    private var presenter: StoreOrderContract.StoreOrderPresenter? = null
    private var adapter: StoreOrderAdapter? = null
    /**
     * Page index for paging. It starts at 1 and each load-more callback raises it by one, so the
     * first load-more makes it 2.
     */
    private var pageNumber = 1
    private var orderType = 1 //1.待付款订单 2.待发货订单 3.已完成订单
    override fun setPresenter(presenter: Any) {
        // The cast throws ClassCastException if anything other than a StoreOrderPresenter is
        // passed.
        this.attachPresenter(presenter as StoreOrderContract.StoreOrderPresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order)
        setupBackButton()
        initViews()

    }

    private fun setupBackButton() {
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        // Without extras, or without a "type" entry, orderType stays 1.
        intent.extras?.let {
            orderType = it.getInt("type", 1)
        }
        // Only 2 and 3 get their own title; 1 and any unknown value fall through to the
        // pending-payment title.
        when (orderType) {
            2 -> findViewById<TextView>(R.id.tv_title).text = "待发货"
            3 -> findViewById<TextView>(R.id.tv_title).text = "已完成"
            else -> findViewById<TextView>(R.id.tv_title).text = "待付款"
        }
        val mQmuiRefresh = findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
        mQmuiRefresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                // Refreshing only schedules a call to finishRefresh on the same layout 2000 ms later; no data
                // is reloaded here.
                mQmuiRefresh.postDelayed(object : Runnable {
                    override fun run() {
                        mQmuiRefresh.finishRefresh()
                    }
                }, 2000)
            }

            override fun onMoveRefreshView(p0: Int) {

            }

            override fun onMoveTarget(p0: Int) {
            }
        })
        val recyclerView = findViewById<RefreshRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = StoreOrderAdapter(this)
        adapter!!.setEmptyView(R.layout.item_order_empty_view)
        recyclerView.adapter = adapter
        // Five entries give five rows; the adapter never uses their contents, only their count and
        // positions.
        val dataList = arrayListOf<Any>("", "", "", "", "")
        adapter?.setDatas(dataList)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object :
                OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                pageNumber += 1
            }
        })

    }


    fun attachPresenter(presenter: StoreOrderContract.StoreOrderPresenter) {
        this.presenter = presenter
    }

}
