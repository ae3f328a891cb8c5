/*
 * Shows two results fetched once in onCreate: the user detail's gain_money goes straight into
 * tv_earnings, and page 1 of the balance list is filtered and handed to EarningAdapter. Both
 * requests run on the io scheduler and answer on the main thread, so the views are touched only
 * there. Both subscriptions sit in one CompositeDisposable that onDestroy clears, so a late answer
 * does not reach a destroyed screen.
 */
package com.fenvitia.BeanLife.view.my.property.earnings

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BalanceListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_earnings.*

/**
 * The user's earnings: what they have gained in all, and the balance's incoming records.
 */
class EarningsActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val adapter = EarningAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earnings)
        tv_title.text = "我的收益"
        iv_back.clickListener { onBackPressed() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Runs alongside the balance request; whichever finishes first fills its own view, and
        // errors go only to ErrorHandler.
        disposables.add(DataSourceImp.getInstance().getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tv_earnings.text = it.user.gain_money }, { ErrorHandler.resolveErrorCode(it) }))
        // Only page 1 is asked for and no later page is loaded; of its rows just those with
        // is_plus == 0 are kept, so a page holding three rows, one of them with is_plus 0, shows
        // one row.
        disposables.add(DataSourceImp.getInstance().getBalanceList(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean -> adapter.setNewData(bean.beanList.data.filter { it.is_plus == 0 }) },
                { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    // A private nested class, so it cannot reach the activity's views; each row gets the record's
    // name, its money with a plus sign in front, and created_at.
    private class EarningAdapter : BaseQuickAdapter<BalanceListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_bean) {
        override fun convert(helper: BaseViewHolder, item: BalanceListBean.DataBean) {
            helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_money, "+" + item.money)
                .setText(R.id.tv_time, item.created_at)
        }
    }
}
