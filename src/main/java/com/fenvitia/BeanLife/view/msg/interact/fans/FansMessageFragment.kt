/*
 * Shows the follow and fan messages inside the interact screen. onViewCreated constructs
 * FansMessagePresenter, whose init block hands the presenter back through setPresenter. initView
 * then wires pull-to-refresh, the RefreshRecyclerView with FansMessageAdapter, a load-more
 * listener that advances pageNumber, and follow clicks. When the fragment becomes visible,
 * refreshData is called, and it returns at once while no presenter is attached.
 */
package com.fenvitia.BeanLife.view.msg.interact.fans

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

/**
 * <pre>
 *     desc   : 关注/粉丝消息,互动消息的子fragment
 * </pre>
 */
class FansMessageFragment : BaseFragment(), FansContract.FansView {
    /**
     * Stays null until FansMessagePresenter is constructed in onViewCreated.
     */
    private var presenter: FansContract.FansPresenter? = null
    private var adapter: FansMessageAdapter? = null
    //分页加载
    private var pageNumber = 1

    /**
     * Called from the presenter's init block, during its constructor.
     */
    override fun setPresenter(presenter: FansContract.FansPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_interact_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //这里可以直接进行初始化 mp、v
        FansMessagePresenter(DataSourceImp.getInstance(), this)

        //view初始化
        initView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the change to visible triggers a refresh. Hiding the fragment does nothing here.
        if (isVisibleToUser) {
            refreshData()
        }
    }

    /**
     * view初始化
     */
    private fun initView() {

        //下拉刷新监听
        requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(value: Int) {

            }

            override fun onMoveRefreshView(value: Int) {

            }


            override fun onRefresh() {
                // The indicator is handled 2000 ms after the pull, through a post on the refresh
                // layout's own handler. The view is looked up again inside the delayed block.
                requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).postDelayed({ view?.findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)?.finishRefresh() }, 2000)
            }
        })


        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(activity))
        // activity!! requires the fragment to be attached when initView runs.
        adapter = FansMessageAdapter(activity!!)
        adapter!!.setEmptyView(R.layout.item_order_empty_view)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(adapter)
        //初始化数据
        val list = ArrayList<Any>()
        // bindItemViewHolder never reads the values of the items, so these five entries simply
        // give five rows.
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        adapter!!.setDatas(list)

        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object: OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                //分页+1
                pageNumber++


            }
        })

        // FollowClickListener is a nested, not inner, class, so it holds no reference to the
        // fragment.
        adapter!!.setListener(FollowClickListener())
    }

    /**
     * 刷新
      */
    override fun refreshData() {
        presenter ?: return

    }

    internal class FollowClickListener : FansMessageAdapter.OnFollowClickListener {
        override fun onFollowClick(position: Int) {
            // A tap that comes too soon after the previous one is dropped before the handler runs.
            if (DoubleUtils.isFastDoubleClick()) {
                return
            }
            ToastUtils.showShort("关注")
        }

    }


}
