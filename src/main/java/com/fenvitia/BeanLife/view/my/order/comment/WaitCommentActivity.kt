/*
 * The received items waiting for a review (of the store in extra "store_id", or of every store);
 * a row's button opens GoodsCommentActivity for that item. The list reloads on return.
 */
package com.fenvitia.BeanLife.view.my.order.comment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.WaitCommentListBean
import com.fenvitia.BeanLife.view.my.order.comment.comment.GoodsCommentActivity
import kotlinx.android.synthetic.main.activity_wait_comment.*

class WaitCommentActivity : BaseActivity(), WaitCommentContract.WaitCommentView {

    private var presenter: WaitCommentContract.WaitCommentPresenter? = null
    private lateinit var adapter: WaitCommentAdapter
    private var storeId = ""
    private var page = 1

    override fun setPresenter(presenter: WaitCommentContract.WaitCommentPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_comment)
        // The presenter's constructor calls setPresenter(this), and that call is what fills
        // presenter; the instance is not kept anywhere else here.
        WaitCommentPresenterImpl(DataSourceImp.getInstance(), this)
        tv_title.text = "待评价"
        iv_back.clickListener { onBackPressed() }
        // A missing bundle or a missing extra leaves storeId as "", and it is sent that way.
        storeId = intent.extras?.getString("store_id") ?: ""
        adapter = WaitCommentAdapter(this)
        adapter.setEmptyView(R.layout.item_order_empty_view)
        // Only the item's id and image are passed on; the store name paired with the item in its
        // row is not.
        adapter.onComment = { goods ->
            startActivity(GoodsCommentActivity::class.java, Bundle().apply {
                putString("order_goods_id", goods.id)
                putString("default_image", goods.default_image)
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // page holds the next page, set by the last showWaitCommentList, so this asks for
                // the page after the last one shown.
                presenter?.loadWaitCommentList(storeId, page)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the first one after onCreate, restarts from page 1, so the list
        // is rebuilt rather than extended.
        page = 1
        presenter?.loadWaitCommentList(storeId, page)
    }

    override fun showLoading(isLoading: Boolean) {
        isShowLoading(view_loading, isLoading)
    }

    override fun showWaitCommentList(bean: WaitCommentListBean) {
        val rows = ArrayList<Pair<String, WaitCommentListBean.OrderGoodsBean>>()
        // Flattens the orders into rows, one per waiting item, each paired with its order's
        // store_name. For example, an order with two waiting items gives two rows with the same
        // store.
        bean.data.forEach { order -> order.order_goods_wait_comment.forEach { rows.add(Pair(order.store_name, it)) } }
        // Page 1 goes to setDatas; any later page goes to addDatas.
        if (bean.current_page == 1) adapter.setDatas(rows) else adapter.addDatas(rows)
        // Passes whether more pages remain. With current_page 2 of last_page 5 it passes true and
        // page becomes 3; on the last page it passes false.
        recyclerView.notifyMoreFinish(bean.last_page > bean.current_page)
        page = bean.current_page + 1
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroy() {
        // Clears pending requests before the views are torn down, so no callback reaches them
        // afterwards.
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
