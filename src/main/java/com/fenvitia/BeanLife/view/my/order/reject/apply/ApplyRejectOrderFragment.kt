/*
 * The "申请" page of the after-sale screen: the ordered items that can still be exchanged or
 * returned; each row's buttons open CommitRejectActivity with the item and the kind of request.
 */
package com.fenvitia.BeanLife.view.my.order.reject.apply

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AfterSaleApplyListBean
import com.fenvitia.BeanLife.view.my.order.reject.commit.CommitRejectActivity
import kotlinx.android.synthetic.main.fragment_apply_reject_order.*

class ApplyRejectOrderFragment : BaseFragment(), ApplyRejectContract.ApplyRejectView {

    private var presenter: ApplyRejectContract.ApplyRejectPresenter? = null
    // Stays null only until onViewCreated builds it; the later !! uses rely on that order.
    private var adapter: ApplyRejectAdapter? = null
    private var page = 1

    override fun setPresenter(presenter: ApplyRejectContract.ApplyRejectPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply_reject_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructor calls setPresenter(this), which fills presenter before onResume runs the
        // first load.
        ApplyRejectPresenterImpl(DataSourceImp.getInstance(), this)
        adapter = ApplyRejectAdapter(activity!!)
        adapter!!.setEmptyView(R.layout.item_order_empty_view)
        // Hands CommitRejectActivity the item as the parcelable "goods" and its request kind as
        // the string "type".
        adapter!!.onApply = { goods, type ->
            startActivity(CommitRejectActivity::class.java, Bundle().apply {
                putString("type", type)
                putParcelable("goods", goods)
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // page holds the next page, set by the last showApplyList.
                presenter?.loadApplyList(page)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    // Resets to page 1, so each resume, including a return from CommitRejectActivity, rebuilds the
    // list from the start.
    override fun refreshData() {
        page = 1
        presenter?.loadApplyList(page)
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showApplyList(bean: AfterSaleApplyListBean) {
        val goods = ArrayList<AfterSaleApplyListBean.OrderGoodsBean>()
        // Flattens every order's order_goods into one list of rows, so an order with three items
        // adds three rows.
        bean.data.forEach { goods.addAll(it.order_goods) }
        // Page 1 goes to setDatas; any later page goes to addDatas.
        if (bean.current_page == 1) {
            adapter!!.setDatas(goods)
        } else {
            adapter!!.addDatas(goods)
        }
        adapter!!.notifyDataSetChanged()
        // Passes whether more pages remain. With current_page 1 of last_page 3 it passes true and
        // page becomes 2; at current_page 3 it passes false.
        recyclerView.notifyMoreFinish(bean.last_page > bean.current_page)
        page = bean.current_page + 1
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears pending requests, so none of their callbacks reaches views this fragment no
        // longer has.
        presenter?.unsubscribe()
    }
}
