/*
 * Shows the recommend list. onViewCreated builds a presenter, whose constructor hands itself back
 * through setPresenter. It then wires pull-to-refresh, the RecyclerView with a RecommendAdapter
 * filled with five entries, load-more and item clicks. Becoming visible calls refreshData, which
 * stops when no presenter is set yet.
 */
package com.fenvitia.BeanLife.view.home.recommend

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

class RecommendFragment : BaseFragment(), RecommendContract.RecommendView {
    private var presenter: RecommendContract.RecommendPresenter? = null
    private var adapter: RecommendAdapter? = null
    /**
     * Starts at 1, and each load-more callback adds one.
     */
    private var page = 1
    override fun setPresenter(presenter: RecommendContract.RecommendPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataSource = DataSourceImp.getInstance()
        // The instance is not kept here; it is stored only through its call to setPresenter.
        RecommendPresenterImpl(dataSource, this)
        setupViews()
    }

    /**
     * This hint can arrive before onViewCreated, when presenter is still null, so refreshData
     * returns at once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshData()
        }
    }

    private fun setupViews() {
        // requireView throws if the view is gone, and the listener bodies call it again when they
        // run.
        requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveRefreshView(value: Int) {
            }

            override fun onMoveTarget(value: Int) {
            }

            // A pull only hides the spinner 2000 ms later; no data is reloaded.
            override fun onRefresh() {
                requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
                        .postDelayed({ requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh() }, 2000)
            }

        })
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // activity!! throws if the fragment is detached; setupViews runs from onViewCreated, while
        // the fragment is attached.
        adapter = RecommendAdapter(activity!!)
        adapter!!.setShowDataNull(false)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = adapter
        // Five entries give six rows: the header and five store cards, whose texts are fixed in
        // the adapter.
        val data = ArrayList<Any>()
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        adapter!!.setDatas(data)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                page++
            }

        })
        adapter!!.setOnItemClickListener(StoreClickListener)
    }

    /**
     * Shared listener: it returns on null data, which getItemData gives for the header row 0;
     * otherwise it toasts the adapter position.
     */
    private object StoreClickListener : RecyclerBaseAdapter.OnItemClickListener<Any> {
        override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, data: Any?) {
            if (data == null) return
            ToastUtils.showShort("店铺$position")
        }

    }

    override fun refreshData() {
        if (presenter == null) {
            return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
