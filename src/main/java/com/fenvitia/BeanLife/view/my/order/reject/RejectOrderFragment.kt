/*
 * Shows one list of after-sale records, chosen by the type argument from the pager: type 1 uses
 * the progress adapter, and any other type uses the log adapter. A presenter does the loading and
 * reports back through showLoading, showProgressList, showLogList or showNetworkError. page holds
 * the next page to request: refreshData resets it to 1, each delivered list advances it, and
 * load-more requests the current value. View creation, pull-to-refresh and becoming visible all
 * trigger refreshData.
 */
package com.fenvitia.BeanLife.view.my.order.reject

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AfterSaleLogListBean
import com.fenvitia.BeanLife.data.bean.AfterSaleProgressListBean
import com.fenvitia.BeanLife.view.my.order.reject.contract.RejectOrderPresenter
import com.fenvitia.BeanLife.view.my.order.reject.contract.RejectOrderView
import com.fenvitia.BeanLife.view.my.order.reject.detail.RejectOrderDetailActivity
import kotlinx.android.synthetic.main.fragment_reject_order.*

class RejectOrderFragment : BaseFragment(), RejectOrderView {
    // Assigned only through setPresenter; while it is null, refreshData and load-more do nothing.
    private var presenter: RejectOrderPresenter? = null
    override fun setPresenter(presenter: RejectOrderPresenter?) {
        this.presenter = presenter
    }

    private var type = 0
    private var progressAdapter: RejectProgressAdapter? = null
    private var logAdapter: RejectLogAdapter? = null

    private var page = 1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reject_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager adapter always sets this argument for this class; positions 1 and 2 give type
        // 1 or 2.
        type = arguments!!.getInt("type")
        // The presenter is built with this view; the fragment keeps no reference to it here, so
        // presenter is set only when setPresenter is called.
        RejectOrderPresenterImpl(DataSourceImp.getInstance(), this)
        initViews()
        refreshData()
    }

    // If this runs before a presenter is set, refreshData does nothing, because it acts only
    // through a non-null presenter.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshData()
        }
    }

    private fun initViews() {
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onMoveTarget(offset: Int) {
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        progressAdapter = RejectProgressAdapter(activity!!)
        progressAdapter!!.setEmptyView(R.layout.item_order_empty_view)

        logAdapter = RejectLogAdapter(activity!!)
        logAdapter!!.setEmptyView(R.layout.item_order_empty_view)
        // Both adapters are built, but only the one that matches type is attached.
        if (type == 1) {
            recyclerView.adapter = progressAdapter
        } else {
            recyclerView.adapter = logAdapter
        }
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // Skips load-more while the pull-refresh scroller is still moving.
                if (qm_refresh.mScroller.isFinished) {
                    // Uses the same type branch as refreshData, but keeps the current page instead
                    // of resetting it.
                    if (type == 1) {
                        presenter?.loadApplyRecords(page)
                    } else {
                        presenter?.loadHandlingRecords(page)
                    }
                }
            }

        })
        logAdapter!!.setOnItemClickListener(object :
            RecyclerBaseAdapter.OnItemClickListener<AfterSaleLogListBean.DataBean> {
            override fun onItemClick(
                holder: RecyclerView.ViewHolder?,
                position: Int,
                view: View?,
                bean: AfterSaleLogListBean.DataBean?
            ) {
                // Only the log list has a click handler; the detail screen gets the record id and
                // refund type.
                bean?.apply {
                    val bundle = Bundle()
                    bundle.putString("refund_order_id", id)
                    bundle.putInt("refund_type", refund_type)
                    startActivity(RejectOrderDetailActivity::class.java, bundle)
                }
            }

        })
    }

    override fun refreshData() {
        presenter?.run {
            // Example: after three pages have loaded, page is 4; a refresh sets it back to 1 and
            // requests page 1, and the result moves it to 2.
            page = 1
            if (type == 1) {
                loadApplyRecords(page)
            } else {
                loadHandlingRecords(page)
            }
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
        if (!isLoading) {
            // Ending the load also ends any pull-refresh animation.
            qm_refresh.finishRefresh()
        }
    }

    override fun showProgressList(bean: AfterSaleProgressListBean) {
        // Page 1 replaces the whole list, so a refresh drops older rows; later pages are appended.
        if (bean.current_page == 1) {
            progressAdapter!!.setDatas(bean.data!!)
        } else {
            progressAdapter!!.addDatas(bean.data!!)
        }
        // True while more pages remain: current_page 2 with last_page 5 keeps load-more on, and 5
        // of 5 turns it off.
        recyclerView.notifyMoreFinish(bean.last_page != bean.current_page)
        // page now names the next page that load-more will request.
        page++
    }

    override fun showLogList(bean: AfterSaleLogListBean) {
        if (bean.current_page == 1) {
            logAdapter!!.setDatas(bean.data!!)
        } else {
            logAdapter!!.addDatas(bean.data!!)
        }
        recyclerView.notifyMoreFinish(bean.last_page != bean.current_page)
        // Follows the same paging rules as showProgressList, applied to the log adapter.
        page++
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
