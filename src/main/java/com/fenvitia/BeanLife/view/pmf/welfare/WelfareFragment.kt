/*
 * Shows welfare coupons as flat rows of (store, coupon index) pairs and pages through them as the
 * list reaches its end. The presenter field is set only through setPresenter. load records the
 * page it asks for, and loadWelfareType replaces or appends rows by current_page. The loading flag
 * and a page of 0 after the last page stop further loads, and a successful claim reloads page 1.
 */
package com.fenvitia.BeanLife.view.pmf.welfare

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.WelfareCouponBean
import com.fenvitia.BeanLife.data.bean.WelfareTypeBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.coupon.detail.CouponDetailActivity

/**
 * The welfare tab: the stores' welfare coupons, page by page, a row for each coupon of a store (the
 * store and the coupon's index in its list); a coupon is claimed from its row, and a row opens the
 * coupon's detail.
 */
class WelfareFragment : BaseFragment(), WelfareContract.GoodsDetailView {
    private var presenter: WelfareContract.GoodsDetailPresenter? = null
    private val adapter = WelfareAdapter()
    /**
     * Last requested page, or 0 once the last page has arrived, which the scroll listener reads as
     * no more pages.
     */
    private var page = 1
    /**
     * True between setLoadingIndicator(true) and (false), so reaching the end while a load runs
     * starts no second one.
     */
    private var loading = false

    override fun setPresenter(presenter: WelfareContract.GoodsDetailPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welfare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WelfarePresenter(DataSourceImp.getInstance(), this)
        val list = view.findViewById<RecyclerView>(R.id.rv_welfare)
        list.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(list)
        adapter.setOnItemClickListener { _, _, position ->
            val (store, index) = adapter.getItem(position)!!
            CouponDetailActivity.start(requireContext(), store, index)
        }
        // The row's claim button, registered in convert, claims that row's coupon of that store.
        adapter.setOnItemChildClickListener { _, _, position ->
            val (store, index) = adapter.getItem(position)!!
            presenter?.loadCouponGoods(store.store_id, store.coupon[index].coupon_id, "", "", position)
        }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loads the next page only when idle, when the list cannot scroll further down,
                // and while page is above 0; e.g. after page 2 loads, reaching the bottom asks for
                // page 3.
                if (!loading && !recyclerView.canScrollVertically(1) && page > 0) {
                    load(page + 1)
                }
            }
        })
        load(1)
    }

    private fun load(page: Int) {
        this.page = page
        presenter?.loadWelfareTypes(0, UserSessionStore.instance.id, page)
    }

    override fun setLoadingIndicator(active: Boolean) {
        loading = active
    }

    override fun loadWelfareType(bean: WelfareTypeBean) {
        // One row per coupon: a store with 3 coupons gives (store,0), (store,1), (store,2); a
        // store with no coupons gives none.
        val rows = bean.data.flatMap { store -> store.coupon.indices.map { store to it } }
        if (bean.current_page <= 1) adapter.setNewData(rows) else adapter.addData(rows)
        // At or past last_page, e.g. current_page 3 of 3, page becomes 0 and paging stops.
        if (bean.current_page >= bean.last_page) page = 0
        // The empty notice depends on all rows after the merge; with no fragment view this is
        // skipped.
        view?.findViewById<TextView>(R.id.tv_welfare_empty)?.visibility =
            if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun addToCart(bean: DataBean, count: Int) {
        ToastUtils.showShort("领取成功")
        // Refetches from page 1, replacing every row, so the claimed row is redrawn from fresh
        // data.
        load(1)
    }

    override fun showNoInternetToast() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.unsubscribe()
    }

    private class WelfareAdapter : BaseQuickAdapter<Pair<WelfareCouponBean, Int>, BaseViewHolder>(R.layout.item_welfare_store) {
        override fun convert(helper: BaseViewHolder, item: Pair<WelfareCouponBean, Int>) {
            val coupon = item.first.coupon[item.second]
            helper.setText(R.id.tv_store_name, item.first.store_name)
            helper.setText(R.id.tv_coupons, coupon.name)
            // a claimed coupon carries its user coupon id
            helper.setText(R.id.tv_receive, if (coupon.id.isEmpty()) "领取" else "已领取")
            helper.addOnClickListener(R.id.tv_receive)
        }
    }
}
