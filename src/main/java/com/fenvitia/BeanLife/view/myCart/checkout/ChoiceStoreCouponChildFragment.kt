/*
 * Each page reads its type and ReqStoreCouponBean from the arguments in onViewCreated, builds a
 * CheckoutCouponPresenterImpl with itself as view, and asks for usable or unusable coupons
 * depending on type. The answers come back through showCoupons or showSelectedCoupons, both ending
 * in show(), which fills CouponAdapter, toggles the empty view and posts the count with the
 * position the presenter passed. type is shared with CouponAdapter, which reads it for each row.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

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
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CheckoutCouponListBean
import com.fenvitia.BeanLife.data.bean.store.CouponNumBean
import com.fenvitia.BeanLife.data.bean.store.ReqStoreCouponBean
import kotlinx.android.synthetic.main.fragment_choice_store_coupon_child.*

/**
 * One page of the store coupon picker: "type" 0 lists the coupons the goods can use, 1 those they can't. The count
 * goes to the tab (EVENT_STORE_COUPON_NUM); on the usable page a tap ticks one coupon (or unticks it) and hands it
 * to the checkout (EVENT_CHOOSE_STORE_COUPON). The coupon the store already uses starts ticked.
 */
class ChoiceStoreCouponChildFragment : Fragment(), CheckoutCouponContract.CheckoutCouponView {

    // Set only through setPresenter; while it is null the loads and the unsubscribe in
    // onDestroyView are skipped.
    private var presenter: CheckoutCouponContract.CheckoutCouponPresenter? = null
    private val adapter = CouponAdapter()
    private var type = 0
    // Holds the sku ids, store, quick_order, num and the store's current coupon id, used both for
    // loading and for the first tick.
    private var request: ReqStoreCouponBean? = null

    override fun setPresenter(presenter: CheckoutCouponContract.CheckoutCouponPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choice_store_coupon_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give type 0, the usable page, and a null request.
        type = arguments?.getInt("type") ?: 0
        request = arguments?.getParcelable("reqStoreCouponBean")
        CheckoutCouponPresenterImpl(DataSourceImp.getInstance(), this)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        if (type == 0) {
            adapter.setOnItemClickListener { _, _, position ->
                val coupon = adapter.getItem(position) ?: return@setOnItemClickListener
                // Single choice: every coupon is unticked, then the tapped one gets the opposite
                // of its old state. Tapping a ticked coupon leaves none ticked, and the event
                // still carries that coupon, now with isChecked false.
                val checked = !coupon.isChecked
                adapter.data.forEach { it.isChecked = false }
                coupon.isChecked = checked
                adapter.notifyDataSetChanged()
                EventBusUtils.post(EventMessage(EventCode.EVENT_CHOOSE_STORE_COUPON, coupon))
            }
        }
        // Without a request no coupons are asked for and the list stays empty.
        val req = request ?: return
        if (type == 0) {
            presenter?.loadCoupons(req.sku_id_all, req.store_id, type, req.quick_order, req.num)
        } else {
            presenter?.loadSelectedCoupons(req.sku_id_all, req.store_id, type, req.quick_order, req.num)
        }
    }

    override fun setLoading(isLoading: Boolean) {
    }

    override fun showNoNetwork() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showCoupons(bean: CheckoutCouponListBean, store_id: String, position: Int) {
        // Ticks only the coupon whose id equals the request's shop_coupon_id; with no match none
        // starts ticked.
        bean.coupon_list.forEach { it.isChecked = it.id == request?.shop_coupon_id }
        show(bean, position)
    }

    override fun showSelectedCoupons(bean: CheckoutCouponListBean?, store_id: String, position: Int) {
        bean?.let { show(it, position) }
    }

    private fun show(bean: CheckoutCouponListBean, position: Int) {
        adapter.setNewData(bean.coupon_list)
        // The empty view follows the list size on each answer, so a later non-empty answer hides
        // it again.
        tv_empty?.visibility = if (bean.coupon_list.isEmpty()) View.VISIBLE else View.GONE
        EventBusUtils.post(EventMessage(EventCode.EVENT_STORE_COUPON_NUM, CouponNumBean(position, bean.count_number.toString())))
    }

    override fun onDestroyView() {
        presenter?.unsubscribe()
        super.onDestroyView()
    }

    // Declared inner so convert can read the page's type.
    inner class CouponAdapter : BaseQuickAdapter<CheckoutCouponListBean.CouponBean, BaseViewHolder>(R.layout.item_choice_store_coupon) {
        override fun convert(helper: BaseViewHolder, item: CheckoutCouponListBean.CouponBean) {
            helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_money, "¥${item.money}")
                .setText(R.id.tv_time, item.expired_at)
                .setGone(R.id.cb_check, type == 0)
            // Set on every bind so a recycled row shows the item's own tick, not the one from the
            // row it showed before.
            helper.getView<android.widget.CheckBox>(R.id.cb_check).isChecked = item.isChecked
        }
    }
}
