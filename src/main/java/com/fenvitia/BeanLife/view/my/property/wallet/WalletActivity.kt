/*
 * Loads the balance and the first page of records on every onResume, and further pages when the
 * list is scrolled to its end. The fields page, lastPage and loading are shared between the scroll
 * listener and loadRecords: the listener asks for page + 1 only while nothing is loading and page
 * < lastPage, and each answer updates both page numbers. balance feeds the two withdraw buttons,
 * so they pass whatever the last user-detail answer held.
 */
package com.fenvitia.BeanLife.view.my.property.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.PayRecordBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.my.property.wallet.detail.PayRecordAdapter
import com.fenvitia.BeanLife.view.my.property.wallet.recharge.RechargeAliWeiXinActivity
import com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali.WithdrawAliActivity
import com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali.WithdrawBankActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wallet.*

/**
 * The wallet: the balance, its records a page at a time (PayRecordAdapter, newest first), and
 * the ways to recharge and to withdraw (to Alipay or to a bank card) the balance shown.
 */
class WalletActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val records = ArrayList<PayRecordBean.BeanListBean.DataBean.ListBean>()
    private val adapter = PayRecordAdapter(records)
    // Passed as the withdraw amount until the first user-detail answer replaces it.
    private var balance = "0.00"
    private var page = 1
    private var lastPage = 1
    // Set while a records request is in flight, so repeated onScrolled calls at the bottom do not
    // send the same page twice; cleared on both success and error.
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        tv_title.text = "钱包"
        iv_back.clickListener { onBackPressed() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down; e.g.
                // with page 2 and lastPage 3 it asks for page 3, while with page 3 of 3 it asks
                // for nothing.
                if (!loading && !recyclerView.canScrollVertically(1) && page < lastPage) {
                    loadRecords(page + 1)
                }
            }
        })
        tv_recharge.clickListener { startActivity(RechargeAliWeiXinActivity::class.java) }
        tv_withdraw_ali.clickListener { startActivity(WithdrawAliActivity::class.java, Bundle().apply { putString("money", balance) }) }
        tv_withdraw_bank.clickListener { startActivity(WithdrawBankActivity::class.java, Bundle().apply { putString("money", balance) }) }
    }

    override fun onResume() {
        super.onResume()
        disposables.add(DataSourceImp.getInstance().getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                balance = it.user.available_money
                tv_balance.text = balance
            }, { ErrorHandler.resolveErrorCode(it) }))
        // Reloading from page 1 here means coming back to this screen shows the list from its
        // start again.
        loadRecords(1)
    }

    private fun loadRecords(toPage: Int) {
        loading = true
        disposables.add(DataSourceImp.getInstance().getPayRecords(toPage.toString(), "20", "0", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                loading = false
                // A missing beanList leaves page, lastPage and the list unchanged; loading was
                // already reset above.
                val list = bean.beanList ?: return@subscribe
                page = list.current_page
                lastPage = list.last_page
                // Page 1 replaces the list and any later page appends to it; every group's list is
                // flattened into records in order, and records is the list handed to
                // PayRecordAdapter, changed in place before the adapter is notified.
                if (toPage == 1) records.clear()
                list.data?.forEach { group -> group.list?.let { records.addAll(it) } }
                adapter.notifyDataSetChanged()
            }, { loading = false; ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
