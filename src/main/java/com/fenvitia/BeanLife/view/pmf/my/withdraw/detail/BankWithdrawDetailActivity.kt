/*
 * Shows one bank withdrawal, found by the order_sn extra. A WithdrawDetailPresenter is created in
 * onCreate, and onResume asks for the order each time the screen returns. showOrderInfo makes the
 * content visible and fills it.
 */
package com.fenvitia.BeanLife.view.pmf.my.withdraw.detail

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CashOrderInfo
import kotlinx.android.synthetic.main.activity_bank_withdraw_detail.*

/**
 * A withdrawal to a bank card, by its "order_sn": the amount, the card, when it was asked and its
 * state (in progress, done, failed); the state is asked again each time the screen shows.
 */
class BankWithdrawDetailActivity : BaseActivity(), WithdrawDetailContract.View2 {

    private var presenter: WithdrawDetailContract.Presenter? = null

    // The only place presenter is set; until it runs, the request in onResume is skipped.
    override fun setPresenter(presenter: WithdrawDetailContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_withdraw_detail)
        WithdrawDetailPresenter(DataSourceImp.getInstance(), this, true)
        tv_title.text = "提现详情"
        iv_back.clickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // A missing order_sn is sent as an empty string.
        presenter?.getCashOrderInfo(intent.getStringExtra("order_sn") ?: "")
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(view_loading, isShow)
    }

    override fun showOrderInfo(bean: CashOrderInfo) {
        content.visibility = View.VISIBLE
        // The amount and the account come from order_info as given, with no formatting.
        tv_price.text = "¥ " + bean.order_info.money
        tv_account.text = bean.order_info.account_name + " " + bean.order_info.account
        tv_time.text = TimeUtils.getStrTime2(bean.order_info.created_at)
        // A pay_status of 0 reads in progress and 1 reads done; any other value, such as 2, reads
        // failed.
        tv_status.text = when (bean.order_info.pay_status) {
            0 -> "处理中"
            1 -> "提现成功"
            else -> "提现失败"
        }
    }
}
