/*
 * The user's appointment orders; a row loads that order's content (number, store, receiver and
 * address, each goods line, fee, state) into the panel below the list.
 */
package com.fenvitia.BeanLife.view.my.order.reserve

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.ReserveOrderInfoBean
import com.fenvitia.BeanLife.data.bean.ReserveOrderListBean
import kotlinx.android.synthetic.main.activity_reserve_order.*

class ReserveOrderActivity : BaseActivity(), ReserveOrderContract.ReserveOrderView {

    // Filled by setPresenter when ReserveOrderPresenterImpl is built in onCreate; it is nullable,
    // so calls made before that are skipped.
    private var presenter: ReserveOrderContract.ReserveOrderPresenter? = null
    private lateinit var adapter: ReserveOrderAdapter
    // Next list page to request: it starts at 1, and after each list answer it becomes
    // current_page + 1, which onLoadMore then asks for.
    private var page = 1

    override fun setPresenter(presenter: ReserveOrderContract.ReserveOrderPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_order)
        // The presenter's init calls setPresenter, so the new instance ends up in presenter; this
        // must run before the first load below.
        ReserveOrderPresenterImpl(DataSourceImp.getInstance(), this)
        tv_title.text = "预约订单"
        iv_back.clickListener { onBackPressed() }
        adapter = ReserveOrderAdapter(this)
        adapter.setEmptyView(R.layout.item_order_empty_view)
        adapter.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<ReserveOrderListBean.DataBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, bean: ReserveOrderListBean.DataBean?) {
                // A tap fetches that order's content; the answer arrives in showReserveOrderInfo
                // and opens the panel.
                bean?.let { presenter?.loadReserveOrderInfo(it.id) }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadReserveOrderList(page)
            }
        })
        // Closing hides only the detail panel; the list and its page stay as they are.
        tv_close.clickListener { ll_info.visibility = View.GONE }
        presenter?.loadReserveOrderList(page)
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showReserveOrderList(bean: ReserveOrderListBean) {
        // Page 1 replaces the rows and later pages append, so a repeated page 1 never duplicates
        // rows.
        if (bean.current_page == 1) adapter.setDatas(bean.data) else adapter.addDatas(bean.data)
        // Passes whether more pages remain: last_page 3 with current_page 2 gives true, and with
        // current_page 3 gives false.
        recyclerView.notifyMoreFinish(bean.last_page > bean.current_page)
        // Taken from the answer rather than incremented locally, so an answer for page 2 leaves
        // page at 3.
        page = bean.current_page + 1
    }

    override fun showReserveOrderInfo(bean: ReserveOrderInfoBean) {
        // Every detail answer reopens the panel, even after tv_close hid it.
        ll_info.visibility = View.VISIBLE
        tv_info_sn.text = "订单编号：${bean.order_sn}"
        // The state label comes from reserveStatus, which ReserveOrderAdapter also uses.
        tv_info_store.text = "${bean.store_name}  ${reserveStatus(bean.status)}"
        tv_info_receiver.text = "${bean.receiver_name}  ${bean.receiver_mobile}"
        // The area names and the street part are joined with no separator.
        tv_info_address.text = "${bean.province_name}${bean.city_name}${bean.region_name}${bean.area_name}${bean.address_info}"
        // One line per goods entry, giving name, spec, unit price and count; an empty goods list
        // leaves the text empty.
        tv_info_goods.text = bean.goods_info.joinToString("\n") { "${it.goods_name} ${it.standard_desc}  ¥${it.unit_price} x${it.number}" }
        tv_info_fee.text = "报名费 ¥${bean.service_fee}"
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroy() {
        // Clears the presenter's subscriptions first, so no answer reaches this activity after it
        // is destroyed.
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
