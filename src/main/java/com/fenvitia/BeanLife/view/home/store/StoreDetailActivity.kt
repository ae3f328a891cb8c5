/*
 * Shows a store's detail page as a two-column grid whose first row is a full-width header drawn by
 * StoreDetailAdapter. onCreate inflates the layout, then wires the header buttons, then the
 * refresh, grid and list. The store id comes from the launching Intent. The presenter is only held
 * once setPresenter hands it in.
 */
package com.fenvitia.BeanLife.view.home.store

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import kotlinx.android.synthetic.main.activity_store_detail.*

/**
 * page:店铺详情
 */
class StoreDetailActivity : BaseActivity(), StoreDetailContract.StoreDetailView {
    private var presenter: StoreDetailContract.StoreDetailPresenter? = null
    private var adapter: StoreDetailAdapter? = null
    private var page = 1
    // Stays empty when the Intent carries no extras.
    private var storeId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_detail)
        // Both init calls use the synthetic view references, so they must run after
        // setContentView.
        initHeaderClicks()
        initContent()
    }

    private fun initHeaderClicks() {
        iv_back.clickListener {
            onBackPressed()
        }
        iv_right.clickListener {

        }
    }

    private fun initContent() {
        intent.extras?.let {
            // Reads the extra under the key "id".
            storeId = it.getString("id")
            LogUtils.a("id",storeId)
        }

        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onMoveTarget(offset: Int) {
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                // The pull indicator is closed 2000 ms after a refresh starts.
                qm_refresh.postDelayed({
                    qm_refresh.finishRefresh()
                }, 2000)
            }

        })

        val manager = GridLayoutManager(this,2)
        // Position 0 takes both columns and every other row takes one. With five entries, row 0 is
        // the header, rows 1 and 2 share a line, rows 3 and 4 share the next, and row 5 sits
        // alone.
        manager.spanSizeLookup = HeaderSpanSizeLookup()

        recyclerView.layoutManager = manager
        adapter = StoreDetailAdapter(this)
        adapter!!.setShowDataNull(false)
        recyclerView.adapter = adapter
        // The adapter adds the header itself, so these five entries give six grid rows.
        val list = mutableListOf<Any>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        adapter!!.setDatas(list)

        recyclerView.setOnRecyclerLoadMoreListener(object :OnRecyclerLoadMoreListener{
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                // Counts the pages requested so far, starting from 1.
                page++
            }

        })


        adapter!!.setOnItemClickListener { holder, pos, View, data ->

        }

    }

    // The header item spans both grid columns
    private class HeaderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * The header sits at position 0, matching the adapter's header row.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 2 else 1
        }
    }

    // Until this is called, presenter stays null.
    override fun setPresenter(presenter: StoreDetailContract.StoreDetailPresenter?) {
        this.presenter = presenter
    }
}
