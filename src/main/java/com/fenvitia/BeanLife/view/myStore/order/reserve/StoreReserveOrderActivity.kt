/*
 * Shows the store's reserve-order list screen: onCreate sets the layout, then wires the title bar
 * and the list, in that order because both look up views inside that layout. initList attaches a
 * StoreReserveOrderAdapter holding five items and registers a pull-to-refresh listener on the
 * refresh layout and a load-more listener on the recycler view. A presenter reaches the activity
 * through setPresenter, which stores it via bindPresenter, and pageNo counts load-more callbacks.
 */
package com.fenvitia.BeanLife.view.myStore.order.reserve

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

class StoreReserveOrderActivity : BaseActivity(), StoreReserveOrderContract.StoreReserveOrderView {
    /**
     * Null until setPresenter or bindPresenter assigns it.
     */
    private var presenter: StoreReserveOrderContract.StoreReserveOrderPresenter? = null
    private var adapter: StoreReserveOrderAdapter? = null
    /**
     * Starts at 1 and rises by one per load-more callback, so after two callbacks it reads 3; a
     * pull-to-refresh does not reset it.
     */
    private var pageNo: Int = 1

    /**
     * Delegates so every presenter assignment goes through bindPresenter.
     */
    override fun setPresenter(presenter: StoreReserveOrderContract.StoreReserveOrderPresenter) {
        bindPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initTitleBar and initList, whose findViewById lookups would otherwise
        // find no views.
        setContentView(R.layout.activity_store_order)
        initTitleBar()
        initList()
    }

    private fun initTitleBar() {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = "预约订单"

        val back = findViewById<ImageView>(R.id.iv_back)
        back.clickListener {
            onBackPressed()
        }
    }

    private fun initList() {
        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {

            // Each pull posts a runnable on the refresh layout that calls finishRefresh() 2000 ms later; the
            // layout is looked up again inside run() rather than captured.
            override fun onRefresh() {
                //执行刷新
                findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).postDelayed(object : Runnable {
                    override fun run() {
                        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
                    }
                }, 2000)
            }

            // Required by OnPullListener; both overrides are left empty.
            override fun onMoveTarget(i: Int) {}

            override fun onMoveRefreshView(i: Int) {}

        })

        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = StoreReserveOrderAdapter(this)
        adapter!!.setEmptyView(R.layout.item_order_empty_view)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(adapter)

        // Five items give five rows; the adapter's row text does not depend on an item's value, so
        // only the count matters here.
        val data = arrayListOf<Any>()
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        adapter!!.setDatas(data)

        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                pageNo++
            }

        })

    }

    /**
     * Accepts null, so it can also clear the reference; setPresenter only passes a non-null
     * presenter.
     */
    fun bindPresenter(presenter: StoreReserveOrderContract.StoreReserveOrderPresenter?) {
        this.presenter = presenter
    }

}
