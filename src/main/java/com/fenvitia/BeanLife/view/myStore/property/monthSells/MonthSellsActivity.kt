/*
 * Shows the store's monthly sales list: onCreate sets the layout, then wires the title bar and the
 * list, in that order because both find their views inside it. initList attaches a
 * MonthSellsAdapter with showDataNull switched off and five items, and registers pull-to-refresh
 * and load-more listeners. The presenter arrives through setPresenter and is stored by
 * bindPresenter, and pageNo counts load-more callbacks.
 */
package com.fenvitia.BeanLife.view.myStore.property.monthSells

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

class MonthSellsActivity : BaseActivity(), MonthSellsContract.MonthSellsView {
    private var presenter: MonthSellsContract.MonthSellsPresenter? = null
    private var adapter: MonthSellsAdapter? = null
    /**
     * Begins at 1 and grows by one per load-more callback; pull-to-refresh leaves it unchanged.
     */
    private var pageNo: Int = 1

    override fun setPresenter(presenter: MonthSellsContract.MonthSellsPresenter) {
        bindPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before initTitleBar and initList, which look up views in this layout.
        setContentView(R.layout.activity_month_sells)
        initTitleBar()
        initList()
    }

    private fun initTitleBar() {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = "本月销售"

        val back = findViewById<ImageView>(R.id.iv_back)
        back.clickListener {
            onBackPressed()
        }
    }

    private fun initList() {
        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {

            // Each pull posts a runnable that calls finishRefresh() on the refresh layout 2000 ms later,
            // looking the layout up again when it runs.
            override fun onRefresh() {
                //执行刷新
                findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).postDelayed(object : Runnable {
                    override fun run() {
                        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
                    }
                }, 2000)
            }

            // Empty overrides the OnPullListener interface demands.
            override fun onMoveTarget(i: Int) {}

            override fun onMoveRefreshView(i: Int) {}

        })

        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = MonthSellsAdapter(this)
        // Set before the adapter is attached to the recycler view.
        adapter!!.setShowDataNull(false)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(adapter)

        // Five items yield five rows; MonthSellsAdapter fills each row with the same fixed texts.
        val data = arrayListOf<Any>()
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        adapter!!.setDatas(data)

        // Only bumps pageNo and shows a toast; the list contents stay as set above.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                pageNo++
            }

        })
    }

    /**
     * Nullable parameter, so passing null clears the stored presenter.
     */
    fun bindPresenter(presenter: MonthSellsContract.MonthSellsPresenter?) {
        this.presenter = presenter
    }

}
