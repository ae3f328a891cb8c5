/*
 * The logistics of one order (extra "order_id"): the carrier and waybill number, then the tracking
 * steps, newest first, each with its time.
 */
package com.fenvitia.BeanLife.view.my.order.transport

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.OrderTransportBean
import kotlinx.android.synthetic.main.activity_transport.*

class TransportActivity : BaseActivity(), TransportContract.TransportView {

    private var presenter: TransportContract.TransportPresenter? = null

    override fun setPresenter(presenter: TransportContract.TransportPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transport)
        // The presenter's init calls setPresenter, so presenter is set before loadTransport below.
        TransportPresenterImpl(DataSourceImp.getInstance(), this)
        tv_title.text = "物流信息"
        iv_back.clickListener { onBackPressed() }
        // Missing extras or a missing "order_id" key send an empty id.
        presenter?.loadTransport(intent.extras?.getString("order_id") ?: "")
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showTransport(bean: OrderTransportBean) {
        tv_company.text = "物流公司：${bean.order_info.shipment_name}"
        tv_number.text = "运单编号：${bean.order_info.shipment_number}"
        // Clears earlier rows, so a second answer replaces the steps instead of adding to them.
        ll_content.removeAllViews()
        // With no steps only the placeholder text is set, and the loop below adds nothing.
        if (bean.info.isEmpty()) {
            tv_empty.text = "暂无物流信息"
        }
        for (step in bean.info) {
            // Inflated against ll_content for its layout params but not attached; addView below
            // attaches it.
            val row = LayoutInflater.from(this).inflate(R.layout.item_transport, ll_content, false)
            row.findViewById<TextView>(R.id.tv_context).text = step.context
            row.findViewById<TextView>(R.id.tv_time).text = step.time
            ll_content.addView(row)
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroy() {
        // Drops any pending request, so its answer never reaches the destroyed activity.
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
