/*
 * The user's in-store payment records. A row opens its info in the panel below the list: store,
 * amounts, number, time and state; its refund state with a button to ask for a refund; its review,
 * or stars and text to write one.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CommentInfoBean
import com.fenvitia.BeanLife.data.bean.PayOrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayOrderListBean
import com.fenvitia.BeanLife.data.bean.RefundInfoBean
import kotlinx.android.synthetic.main.activity_pay_order_record.*

class PayOrderActivity : BaseActivity(), PayOrderRecordContract.PayOrderRecordView {

    // Filled by setPresenter, which the presenter's constructor calls from onCreate.
    private var presenter: PayOrderRecordContract.PayOrderRecordPresenter? = null
    private lateinit var adapter: PayOrderRecordAdapter
    // The next page to ask for. It starts at 1 and becomes current_page + 1 after each list
    // result.
    private var page = 1
    // The payment whose info the panel shows. The refund, the review and the reloads after them
    // all use it.
    private var orderId = ""

    override fun setPresenter(presenter: PayOrderRecordContract.PayOrderRecordPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_order_record)
        PayOrderRecordPresenterImpl(DataSourceImp.getInstance(), this)
        tv_title.text = "买单记录"
        iv_back.clickListener { onBackPressed() }
        adapter = PayOrderRecordAdapter(this)
        adapter.setEmptyView(R.layout.item_order_empty_view)
        adapter.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<PayOrderListBean.DataBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, bean: PayOrderListBean.DataBean?) {
                bean?.let {
                    // Stored before the request so that onRefundApplied and onCommentAdded reload
                    // the same payment.
                    orderId = it.id
                    presenter?.loadPayOrderInfo(it.id)
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Asks for page, which showPayOrderList has already moved past the last page shown.
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadPayOrderList(page)
            }
        })
        sv_star.canClick = true
        // Closing only hides the panel, and orderId keeps the last payment.
        tv_close.clickListener { ll_info.visibility = View.GONE }
        tv_refund.clickListener { presenter?.applyRefund(orderId) }
        tv_comment_submit.clickListener {
            when {
                // The score is checked before the text. The score is cut to a whole number, so 4.5
                // stars is sent as "4".
                sv_star.score <= 0 -> ToastUtils.showShort("请选择评分")
                et_comment.text.toString().isEmpty() -> ToastUtils.showShort("请输入评价内容")
                else -> presenter?.addComment(orderId, sv_star.score.toInt().toString(), et_comment.text.toString())
            }
        }
        // Loads page 1 on start, and the list result then sets page to 2.
        presenter?.loadPayOrderList(page)
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showPayOrderList(bean: PayOrderListBean) {
        // Page 1 replaces the rows and later pages append. With current_page 2 and last_page 3,
        // loading more stays on and page becomes 3; with both at 3 it stops.
        if (bean.current_page == 1) adapter.setDatas(bean.data) else adapter.addDatas(bean.data)
        recyclerView.notifyMoreFinish(bean.last_page > bean.current_page)
        page = bean.current_page + 1
    }

    override fun showPayOrderInfo(bean: PayOrderInfoBean) {
        ll_info.visibility = View.VISIBLE
        tv_info_store.text = "${bean.store_name}  ${bean.status_name}"
        tv_info_money.text = "消费金额 ¥${bean.pay_money}  抵扣 ¥${bean.credit_amount}  实付 ¥${bean.user_real_pay}"
        tv_info_sn.text = "订单编号：${bean.order_sn}"
        // The panel shows pay_time, while the row in the list shows created_at.
        tv_info_time.text = "付款时间：${TimeUtils.getStrTime7(bean.pay_time)}"
    }

    override fun showRefundInfo(bean: RefundInfoBean) {
        tv_refund_label.text = bean.label
        // 0: a refund may be asked for; otherwise it was asked for or done.
        tv_refund.visibility = if (bean.status == 0) View.VISIBLE else View.GONE
    }

    override fun showCommentInfo(bean: CommentInfoBean) {
        // A review counts as written when its id is non-empty. Its stars and text are then shown
        // read-only and submit is hidden; otherwise the inputs are cleared and enabled.
        val reviewed = !bean.id.isNullOrEmpty()
        sv_star.score = if (reviewed) bean.star else 0f
        sv_star.canClick = !reviewed
        et_comment.setText(if (reviewed) bean.content else "")
        et_comment.isEnabled = !reviewed
        tv_comment_submit.visibility = if (reviewed) View.GONE else View.VISIBLE
    }

    override fun onRefundApplied() {
        ToastUtils.showShort("退款申请已提交")
        // Reloading the info also reloads the refund state and the review, so the refund button
        // follows the new status.
        presenter?.loadPayOrderInfo(orderId)
    }

    override fun onCommentAdded() {
        ToastUtils.showShort("评价成功")
        // The reload shows the new review read-only once the server returns it with an id.
        presenter?.loadPayOrderInfo(orderId)
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroy() {
        // Stops pending requests before the views go away.
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
