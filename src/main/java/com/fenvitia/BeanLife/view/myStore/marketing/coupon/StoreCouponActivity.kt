/*
 * Shows the coupon management screen, with a toolbar holding back and add buttons and a
 * pull-to-refresh list filled through CouponAdapter. onCreate sets the layout before wiring the
 * toolbar and list, because both read views from that layout. The presenter arrives through
 * setPresenter and is stored. Load-more events only advance pageNumber.
 */
package com.fenvitia.BeanLife.view.myStore.marketing.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import kotlinx.android.synthetic.main.activity_store_coupon.*

/**
 * des 优惠券管理
 */
class StoreCouponActivity : BaseActivity(), StoreCouponContract.StoreCouponView {

    private var presenter: StoreCouponContract.StoreCouponPresenter? = null


    // Casts the untyped argument. A null is stored as is, but an object of another type throws
    // ClassCastException.
    override fun setPresenter(presenter: Any?) {
        bindPresenter(presenter as StoreCouponContract.StoreCouponPresenter?)
    }

    fun bindPresenter(presenter: StoreCouponContract.StoreCouponPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the setup calls, which look up tv_title, qm_refresh and recyclerView in
        // this layout.
        setContentView(R.layout.activity_store_coupon)
        setupToolbar()
        setupRecyclerView()
    }

    /**
     * 标题栏部分
     */
    private fun setupToolbar() {
        tv_title.text = "优惠券管理"
        iv_back.clickListener {
            onBackPressed()
        }

        bt_right.text ="添加"
        bt_right.visibility = View.VISIBLE
        bt_right.clickListener {
        }
    }

    private var adapter: CouponAdapter ?= null
    private fun setupRecyclerView() {
        /**
         * 刷新监听
         */
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                // A pull posts a call to finishRefresh() on qm_refresh, which runs 2000 ms later.
                qm_refresh.postDelayed({ qm_refresh.finishRefresh() }, 2000)
            }

            override fun onMoveTarget(i: Int) {

            }

            override fun onMoveRefreshView(i: Int) {

            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CouponAdapter(this)
        adapter!!.setEmptyView(R.layout.item_coupon_empty_view)
        recyclerView.adapter = adapter

        // Five entries produce five rows, and the rows are drawn from fixed text, so only the
        // count matters.
        val list = arrayListOf<Any>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        adapter!!.setDatas(list)

        //上拉加载监听
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                // pageNumber starts at 1, so the first load-more event makes it 2.
                ++pageNumber
            }
        })
    }

    private var pageNumber = 1
}
