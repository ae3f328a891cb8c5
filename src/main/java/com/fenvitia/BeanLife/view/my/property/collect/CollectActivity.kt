/*
 * Shows either favourite list in one adapter by mapping the store and goods answers onto Row.
 * showTab stores the tab in position, recolors both tab labels and requests page 1 of that list; a
 * reply is applied only while position still matches. The cancel mark un-stars the row according
 * to the current tab and, on success, reloads that tab. Every request subscribes on an IO thread,
 * delivers on the main thread and passes errors only to ErrorHandler.resolveErrorCode, and
 * onDestroy clears them all.
 */
package com.fenvitia.BeanLife.view.my.property.collect

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_collect.*

/**
 * The user's favourites: the stores they follow (tab 0) and the goods they starred (tab 1,
 * "checkPosition"); the cancel mark on a row drops it from the favourites.
 */
class CollectActivity : BaseActivity() {

    /** One favourite row: its id (store or goods), name and the line under it. */
    class Row(val id: String, val name: String, val detail: String)

    private val disposables = CompositeDisposable()
    private val adapter = RowAdapter()
    // 0 for the stores tab and 1 for goods; it is set only by showTab and is read by the cancel
    // handler.
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        tv_title.text = "我的收藏"
        iv_back.clickListener { onBackPressed() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Only tv_cancel is registered as a child click in convert, so every child click is a
        // cancel.
        adapter.setOnItemChildClickListener { _, _, index ->
            val row = adapter.getItem(index) ?: return@setOnItemChildClickListener
            // The current tab decides the request: row.id is a store_id on tab 0 and a goods_id on
            // tab 1.
            val cancel = if (position == 0) DataSourceImp.getInstance().recallStarStore(row.id) else DataSourceImp.getInstance().recallStarSpuGoods(row.id)
            request(cancel) {
                ToastUtils.showShort("已取消收藏")
                // Reloads page 1 of the same tab, so the removed row disappears.
                showTab(position)
            }
        }
        tv_tab_store.clickListener { showTab(0) }
        tv_tab_goods.clickListener { showTab(1) }
        // Without the extra, the stores tab opens.
        showTab(intent.getIntExtra("checkPosition", 0))
    }

    private fun showTab(position: Int) {
        this.position = position
        tv_tab_store.setTextColor(ContextCompat.getColor(this, if (position == 0) R.color.colorMain else R.color.colorTextGray))
        tv_tab_goods.setTextColor(ContextCompat.getColor(this, if (position == 1) R.color.colorMain else R.color.colorTextGray))
        if (position == 0) {
            // Store rows use store_id, the store's name ("" when store is null) and an empty
            // detail line.
            request(DataSourceImp.getInstance().getCollectStores(1)) { bean ->
                if (this.position == 0) adapter.setNewData(bean.data.map { Row(it.store_id, it.store?.name ?: "", "") })
            }
        } else {
            // Goods rows use goods_id, the name and min_price prefixed with "¥".
            request(DataSourceImp.getInstance().getSpuCollectGoods(1)) { bean ->
                if (this.position == 1) adapter.setNewData(bean.data.map { Row(it.goods_id, it.name, "¥" + it.min_price) })
            }
        }
    }

    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        disposables.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    private class RowAdapter : BaseQuickAdapter<Row, BaseViewHolder>(R.layout.item_adapter_collect) {
        override fun convert(helper: BaseViewHolder, item: Row) {
            // Shows the name and detail, and registers tv_cancel so its taps reach the child click
            // listener.
            helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_detail, item.detail)
                .addOnClickListener(R.id.tv_cancel)
        }
    }
}
