/*
 * Shows the status of one Alipay withdrawal order, taken from the "order_sn" intent extra, and
 * keeps asking the presenter for it while the order's pay_status is 0. initData makes one fetch at
 * once and hands over to runnable r, which fetches every 5 s for the first five minutes and then
 * hands over to r2, which fetches every 10 s for another five minutes. Both runnables count down
 * the shared countTime budget and are scheduled on the shared Handler h. When showOrderInfo gets a
 * nonzero status it clears and nulls h, which ends the loop.
 */
package com.fenvitia.BeanLife.view.pmf.my.withdraw.detail

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CashOrderInfo
import com.qmuiteam.qmui.widget.QMUILoadingView

class AliPayWithdrawDetailActivity : BaseActivity(), WithdrawDetailContract.View2 {


    /**
     * Until this is called, presenter is null, so each poll only writes the log line and fetches
     * nothing.
     */
    override fun setPresenter(presenter: WithdrawDetailContract.Presenter?) {
        this.presenter = presenter
    }


    private var presenter: WithdrawDetailContract.Presenter? = null
    /**
     * Counts polls and is used only in the log line.
     */
    private var tickCount = 0
    /**
     * Milliseconds left in the current polling phase, shared by r and r2.
     */
    private var countTime = 0L

    private var orderSn = ""

    private var h: Handler? = Handler()

    private var totalTime: Long = 300000 //提现时间 5分钟
    private var interval: Long = 5000 //间隔 ms
    private var interval2: Long = 10000 //间隔 ms

    private val r = object : Runnable {
        //循环运行的方法实体
        override fun run() {
            // Reposting before the subtraction is harmless because both run on the same thread.
            // The phase starts at 295000, so r fetches 59 times (295000 down to 5000). At 0 it
            // refills the budget to 300000 and starts r2.
            if (countTime > 0) {
                updateCountTime()
                h?.postDelayed(this, interval)
                countTime -= interval
            } else {
                countTime = totalTime
                h?.postDelayed(r2, interval)
            }

        }
    }

    private val r2 = object : Runnable {
        //循环运行的方法实体
        override fun run() {
            // Budget 300000 in 10000 steps gives 30 fetches. At 0 r2 does not repost, so polling
            // stops about ten minutes after start even if the order is still pending.
            if (countTime > 0) {
                updateCountTime()
                h?.postDelayed(this, interval2)
                countTime -= interval2
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_withdraw_detail)
        // The instance is not kept here, so the presenter field is filled only through
        // setPresenter.
        WithdrawDetailPresenter(DataSourceImp.getInstance() as BeanApi, this)
        initTitleBar()
        initData()
    }

    private fun initTitleBar() {
        var tv_title = findViewById<TextView>(R.id.tv_title).let { it }
        tv_title.setText("提现")
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.clickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initData() {
        intent.extras?.let {
            // If the extra is missing, orderSn keeps its initial value and that value is still
            // sent on every poll.
            orderSn = it.getString("order_sn", "")
        }
        var content = findViewById<NestedScrollView>(R.id.content).let { it }
        // The content stays hidden until the first order info reaches showOrderInfo.
        content.visibility = View.GONE
        countTime = totalTime
        updateCountTime()
        // The immediate fetch counts as the first 5 s step, so r starts from 295000.
        countTime -= interval//减去当前时间5s
        h?.postDelayed(r, interval)
    }

    override fun onDestroy() {
        super.onDestroy()
        // h is already null if a final status arrived earlier, and then this call does nothing.
        h?.removeCallbacksAndMessages(null)
    }

    private fun updateCountTime() {
        LogUtils.a(
            "countTime",
            "countTime=" + countTime + "-->" + tickCount++
        )

        presenter?.getCashOrderInfo(orderSn)

    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun showOrderInfo(bean: CashOrderInfo) {

        var content = findViewById<NestedScrollView>(R.id.content).let { it }
        content.visibility = View.VISIBLE

        // A status of 0 means the order is still pending. Polling continues, and only the creation
        // time is shown.
        if (bean.order_info.pay_status == 0) {
            findViewById<LinearLayout>(R.id.ll_price).let { it }.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_item1).let { it }.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_item2).let { it }.visibility = View.GONE

            findViewById<TextView>(R.id.tv_time11).let { it }
                .setText(TimeUtils.getStrTime2(bean.order_info.created_at))

        } else {

            // Any nonzero status is final. This removes every pending r or r2 post, and nulling h
            // turns any later h?.postDelayed into a no-op.
            h?.removeCallbacksAndMessages(null)
            h = null

            findViewById<LinearLayout>(R.id.ll_price).let { it }.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_item1).let { it }.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_item2).let { it }.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_price).let { it }
                .setText("¥ " + bean.order_info.money)
            findViewById<TextView>(R.id.tv_time21).let { it }
                .setText(TimeUtils.getStrTime2(bean.order_info.created_at))
            findViewById<TextView>(R.id.tv_time22).let { it }
                .setText(TimeUtils.getStrTime2(bean.order_info.created_at))
            findViewById<TextView>(R.id.tv_time23).let { it }
                .setText(TimeUtils.getStrTime2(bean.order_info.handel_at))

            // A status of 1 shows success text. Any other nonzero status shows failure text.
            if (bean.order_info.pay_status == 1) {

                findViewById<TextView>(R.id.tv_name).let { it }
                    .setText("提现成功")
                findViewById<TextView>(R.id.tv_text23).let { it }
                    .setText("支付宝到账成功")


            } else {

                findViewById<TextView>(R.id.tv_name).let { it }
                    .setText("提现失败")
                findViewById<TextView>(R.id.tv_text23).let { it }
                    .setText("提现失败")

            }
        }

    }
}
