/*
 * Shows one page of coupon use records, filtered by the status argument, and lets checked rows be
 * deleted. When the view is created it loads the first page into records, which the adapter
 * shares. Tapping a row's check box flips that record's is_checked flag, and deleteSelected sends
 * the flagged ids and then reloads. An EventBus message switches the check boxes on or off.
 * Requests are kept in disposables and cleared when the view is destroyed.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.record

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.event.bean.EventCouponBean
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponUseRecordBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一页使用记录（参数 "status"：1 已使用，2 已过期）；管理状态下可勾选并删除
 */
class UseRecordFragment : BaseFragment() {

    private val records = ArrayList<MultiItemEntity>()
    private var adapter: CouponUseRecordAdapter? = null
    private val disposables = CompositeDisposable()
    private var emptyView: TextView? = null

    /**
     * Fall back to page 0 and status 1 when the arguments are absent.
     */
    private val position get() = arguments?.getInt("position") ?: 0
    private val status get() = arguments?.getInt("status") ?: 1

    override fun isRegisterEventBus() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_coupon, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is rebuilt with each view but holds the same records list, so data loaded
        // earlier still shows in a recreated view.
        adapter = CouponUseRecordAdapter(records).apply { setStatus2(status) }
        adapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, v, index ->
            val record = records[index] as CouponUseRecordBean.CouponUseRecordItemBean
            if (v.id == R.id.cb_state) {
                // Only the flag on the bean changes here, and deleteSelected reads these flags.
                record.is_checked = !record.is_checked
            }
        })
        recyclerView.adapter = adapter
        emptyView = view.findViewById(R.id.tv_empty)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }

    override fun refreshData() {
        // Only page 1 is asked for, and the result replaces the whole list.
        disposables.add(DataSourceImp.getInstance().getCouponUseRecords(status, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    records.clear()
                    records.addAll(it.data)
                    adapter?.notifyDataSetChanged()
                    emptyView?.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                }, { ErrorHandler.resolveErrorCode(it) }))
    }

    /** 删除勾选的记录 */
    fun deleteSelected() {
        // Checked records with ids 12 and 15 give "12,15". With none checked the join is empty, so
        // only the toast shows.
        val ids = records.map { it as CouponUseRecordBean.CouponUseRecordItemBean }.filter { it.is_checked }.joinToString(",") { it.id }
        if (ids.isEmpty()) {
            ToastUtils.showShort("亲，还没有选中要删除的优惠券")
            return
        }
        disposables.add(DataSourceImp.getInstance().delCoupon(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("删除成功")
                    // Reloading replaces the list with the beans the server returns next, rather
                    // than removing rows locally.
                    refreshData()
                }, { ErrorHandler.resolveErrorCode(it) }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<EventCouponBean>) {
        // Events with other codes, or with data of another type, are ignored.
        if (event.code != EventCode.EVENT_COUPON_MANAGER) return
        val bean = event.data as? EventCouponBean ?: return
        // Applies when the event names this page's position, or to every page when isRefresh is
        // set. notifyDataSetChanged then redraws the rows with or without check boxes.
        if (bean.pos == position || bean.isRefresh) {
            adapter?.setShowCheckBox(bean.isManage)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        // Pending loads and deletes are dropped, so their callbacks never touch the view being
        // torn down.
        disposables.clear()
        super.onDestroyView()
    }
}
