/*
 * The scroll listener, loadPage and showComments share the page, lastPage and loading fields. Only
 * loadPage sets loading, and only the response (or error) clears it, so one request is in flight
 * at a time. page and lastPage are taken from each response rather than counted locally. Page 1
 * replaces the adapter's data and later pages are appended.
 */
package com.fenvitia.BeanLife.view.home.goods.comment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.GoodsCommentListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_goods_comment.*

/** A goods' reviews (extra "goods_id"), a page at a time: the next page loads when the list is scrolled to its end. */
class GoodsCommentActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val adapter = CommentAdapter()
    private var goodsId = ""
    // The last page actually received, as reported by the server.
    private var page = 1
    // Starts at 1, so no further page is requested until the first response reports the real last
    // page.
    private var lastPage = 1
    // Guards against repeated onScrolled calls at the bottom firing several requests for the same
    // page.
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_comment)
        goodsId = intent.getStringExtra("goods_id") ?: ""
        iv_back.clickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom. With page 2 and lastPage 3 this
                // loads page 3; after that page equals lastPage and loading stops.
                if (!recyclerView.canScrollVertically(1) && page < lastPage) {
                    loadPage(page + 1)
                }
            }
        })
        loadPage(1)
    }

    private fun loadPage(paged: Int) {
        // While a request is running, further calls are dropped, not queued.
        if (loading) return
        loading = true
        // type "0": all reviews
        disposables.add(DataSourceImp.getInstance().getGoodsComments(goodsId, "0", paged)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                loading = false
                showComments(bean.goods_comment)
            }, { throwable ->
                loading = false
                // loading is cleared above so the page can be retried by scrolling again. The
                // toast appears only when ErrorHandler returns -1.
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    ToastUtils.showShort("网络故障，请检查网络")
                }
            }))
    }

    private fun showComments(list: GoodsCommentListBean.CommentListBean) {
        page = list.current_page
        lastPage = list.last_page
        // Reporting page 1 replaces the list, so a fresh first page never duplicates rows.
        if (page == 1) adapter.setNewData(list.data) else adapter.addData(list.data)
        // Decided from everything loaded so far, not just this page.
        tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Clearing drops pending requests so their callbacks do not run on a finished activity.
        disposables.clear()
        super.onDestroy()
    }

    class CommentAdapter : BaseQuickAdapter<GoodsCommentListBean.DataBean, BaseViewHolder>(R.layout.item_goods_comment) {
        override fun convert(helper: BaseViewHolder, item: GoodsCommentListBean.DataBean) {
            helper.setText(R.id.tv_comment_name, item.user_name)
                .setText(R.id.tv_comment_time, TimeUtils.getStrTime5(item.created_at))
                .setText(R.id.tv_comment_sku, item.standard_desc)
                .setText(R.id.tv_comment, item.content)
        }
    }
}
