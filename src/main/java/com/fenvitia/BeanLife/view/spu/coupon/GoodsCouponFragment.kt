/*
 * Lists a store's coupons and lets the user claim the unclaimed ones. onViewCreated reads the
 * store id from the fragment arguments, wires the list and its claim label, and loads the list. A
 * tap on the claim label of a coupon whose show_status is 0 submits the claim; on success it shows
 * a toast and reloads the whole list, so the row's new status comes from the server. Every call
 * goes through request, which runs it on an IO thread, delivers on the main thread and keeps it in
 * a CompositeDisposable that onDestroyView clears.
 */
package com.fenvitia.BeanLife.view.spu.coupon

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_goods_coupon.*

/** A store's coupons (argument "store_id"); "领取" claims one, then the list is read again. */
class GoodsCouponFragment : Fragment() {

    private val disposables = CompositeDisposable()
    private val adapter = CouponAdapter()
    // Set from the arguments in onViewCreated; if the argument is missing it stays empty and is
    // sent as-is in both requests.
    private var storeId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storeId = arguments?.getString("store_id") ?: ""
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The only child view registered for clicks is the claim label (addOnClickListener in
        // CouponAdapter); for any show_status other than 0 the tap does nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            val coupon = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (coupon.show_status == 0) {
                // The last two arguments are sent empty. The list is reloaded rather than patched,
                // so the label changes only once the server reports the new status.
                request(DataSourceImp.getInstance().submitDataAlt(storeId, coupon.id, "", "")) {
                    ToastUtils.showShort("领取成功")
                    loadCoupons()
                }
            }
        }
        loadCoupons()
    }

    private fun loadCoupons() {
        // coupon_list may be null, which isNullOrEmpty treats as empty; the safe call on tv_empty
        // skips the label when the view is gone.
        request(DataSourceImp.getInstance().getStoreCouponList(storeId)) { bean ->
            adapter.setNewData(bean.coupon_list)
            tv_empty?.visibility = if (bean.coupon_list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    // Loading and claiming share this: each error goes to ErrorHandler first, and only when it
    // returns -1 is the network-failure toast added; other codes are left to ErrorHandler.
    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        disposables.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { throwable ->
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    ToastUtils.showShort("网络故障，请检查网络")
                }
            }))
    }

    override fun onDestroyView() {
        // Clearing before super drops pending callbacks, so no success handler runs against views
        // that are being torn down.
        disposables.clear()
        super.onDestroyView()
    }

    // The claim label's text comes from show_status: 0 gives the claim text, 1 the claimed text,
    // and any other value, not just 2, the used text.
    class CouponAdapter : BaseQuickAdapter<StoreCouponListBean.CouponBean, BaseViewHolder>(R.layout.item_goods_coupon) {
        override fun convert(helper: BaseViewHolder, item: StoreCouponListBean.CouponBean) {
            helper.setText(R.id.tv_free_amount, item.free_amount)
                .setText(R.id.tv_condition, item.application_condition)
                .setText(R.id.tv_valid_time, item.valid_time_str)
                // show_status: 0 not claimed, 1 claimed, 2 used
                .setText(R.id.tv_receive, when (item.show_status) { 0 -> "领取"; 1 -> "已领取"; else -> "已使用" })
                .addOnClickListener(R.id.tv_receive)
        }
    }
}
