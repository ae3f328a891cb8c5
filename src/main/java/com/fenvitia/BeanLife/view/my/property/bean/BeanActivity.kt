/*
 * Reads DataSourceImp directly: onCreate fetches the three totals once and opens the records tab.
 * showTab records the tab in locked, recolors both tab labels and asks for page 1 of that tab's
 * list. The reply is applied only if locked still matches, so a late answer for a tab already left
 * is dropped. Every request goes through request, which subscribes on an IO thread, delivers on
 * the main thread and passes errors only to ErrorHandler.resolveErrorCode.
 */
package com.fenvitia.BeanLife.view.my.property.bean

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BeanListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_bean.*

/**
 * The user's beans: available, frozen and in all, and their records, either the beans' movements
 * or the frozen ones (the two tabs).
 */
class BeanActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val adapter = RecordAdapter()
    // True while the frozen tab is shown and false for the records tab.
    private var locked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bean)
        tv_title.text = "我的豆子"
        iv_back.clickListener { onBackPressed() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tv_tab_records.clickListener { showTab(false) }
        tv_tab_locked.clickListener { showTab(true) }
        // The totals are loaded once here and are not refreshed by switching tabs.
        request(DataSourceImp.getInstance().getBeanInfo()) {
            tv_available.text = it.getAvailable_bean()
            tv_freeze.text = it.getFreeze_bean()
            tv_all.text = it.getAll_bean()
        }
        showTab(false)
    }

    private fun showTab(locked: Boolean) {
        this.locked = locked
        tv_tab_records.setTextColor(ContextCompat.getColor(this, if (locked) R.color.colorTextGray else R.color.colorMain))
        tv_tab_locked.setTextColor(ContextCompat.getColor(this, if (locked) R.color.colorMain else R.color.colorTextGray))
        // Only page 1 of either list is loaded; the frozen tab uses getBeanListPage and the
        // records tab uses getBeanList.
        val records = if (locked) DataSourceImp.getInstance().getBeanListPage(1) else DataSourceImp.getInstance().getBeanList(1)
        // Example: tapping frozen and then records before the frozen reply arrives leaves
        // this.locked false, so the frozen list, captured with locked true, is not shown.
        request(records) { if (this.locked == locked) adapter.setNewData(it.beanList.getData()) }
    }

    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        disposables.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending requests, so no callback reaches the views after destroy.
        disposables.clear()
    }

    private class RecordAdapter : BaseQuickAdapter<BeanListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_bean) {
        override fun convert(helper: BaseViewHolder, item: BeanListBean.DataBean) {
            // An is_plus of 1 puts "+" before the amount, and any other value puts "-".
            helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_money, (if (item.is_plus() == 1) "+" else "-") + item.getMoney())
                .setText(R.id.tv_time, item.getCreated_at())
        }
    }
}
