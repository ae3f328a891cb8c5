/*
 * Hosts one page of the user's coupons: it builds a NewCouponAdapter in onCreateView and fills it
 * in refreshData. The coupon type to fetch comes from the fragment arguments. Results replace the
 * adapter's data and toggle the empty view. Requests live in disposables and are cleared when the
 * view is destroyed.
 */
package com.fenvitia.BeanLife.view.coupon.pages

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 我的优惠券的一页，参数 "type" 为要取的优惠券类型（0 全部）
 */
class NewCouponFragment : BaseFragment() {

    /**
     * Null until onCreateView runs; refreshData and getAdapter both depend on that.
     */
    private var adapter: NewCouponAdapter? = null
    private val disposables = CompositeDisposable()
    private var emptyView: TextView? = null

    /**
     * Returns null if called before the view has been created.
     */
    fun getAdapter(): NewCouponAdapter? = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_coupon, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = NewCouponAdapter()
        recyclerView.adapter = adapter
        emptyView = view.findViewById(R.id.tv_empty)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }

    override fun refreshData() {
        // refreshData may be called before onCreateView has built the adapter; it does nothing
        // then, and onViewCreated loads later.
        if (adapter == null) return
        // A missing arguments bundle or a missing "type" key both give 0.
        disposables.add(DataSourceImp.getInstance().getNewCoupons(arguments?.getInt("type") ?: 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adapter?.setNewData(it)
                    // The empty view tracks only the latest result, which is fully replaced, never
                    // appended.
                    emptyView?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroyView() {
        // Clearing here stops a late response from touching views that are gone. Because clear()
        // leaves the container reusable, a recreated view can still load.
        disposables.clear()
        super.onDestroyView()
    }
}
