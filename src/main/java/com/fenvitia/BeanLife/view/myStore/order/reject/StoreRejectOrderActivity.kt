/*
 * Runs the store's refund/exchange order screen. onCreate sets the layout, then titles the bar and
 * wires the back arrow, then builds the list. The list is a RefreshRecyclerView fed by
 * StoreRejectOrderAdapter with five entries, one row each. Pull-to-refresh ends itself after two
 * seconds, and load-more only raises the page counter. A presenter handed to setPresenter is only
 * stored.
 */
package com.fenvitia.BeanLife.view.myStore.order.reject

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

/**
 * Implements the contract's View2 side so a presenter can be attached through setPresenter.
 */
class StoreRejectOrderActivity : BaseActivity(), StoreRejectOrderContract.View2 {

    private var presenter: StoreRejectOrderContract.Presenter? = null

    override fun setPresenter(presenter: StoreRejectOrderContract.Presenter) {
        attachPresenter(presenter)
    }

    private var adapter: StoreRejectOrderAdapter? = null

    /**
     * Starts at 1 and gains one per load-more event, so after two such events it is 3; nothing
     * here reads it.
     */
    private var pageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initTitleBar and initViews, since both look up their views
        // by id in it.
        setContentView(R.layout.activity_store_order)

        initTitleBar()

        initViews()

    }

    private fun initTitleBar() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "退款/换货"

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        // Each callback looks the refresh layout up again by id instead of keeping a reference.
        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                // Finish the refresh animation after a fixed delay
                findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
                        .postDelayed(Runnable {
                            // Runs on the main thread 2000 ms after the pull starts, whether or
                            // not anything was loaded.
                            findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
                        }, 2000);
            }

            override fun onMoveTarget(overPullPercent: Int) {
            }

            override fun onMoveRefreshView(scrollY: Int) {
            }

        });

        findViewById<RefreshRecyclerView>(R.id.recyclerView)
                .setLayoutManager(LinearLayoutManager(this))
        adapter = StoreRejectOrderAdapter(this)
        adapter!!.setEmptyView(R.layout.item_order_empty_view)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(adapter)

        // Five entries give five rows; the adapter binds by position and never uses an entry's
        // value.
        val list = ArrayList<Any>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        adapter!!.setDatas(list)

        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                pageIndex++
            }

        })
    }

    /**
     * setPresenter delegates here; passing null clears the stored presenter.
     */
    fun attachPresenter(presenter: StoreRejectOrderContract.Presenter?) {
        this.presenter = presenter;
    }
}
