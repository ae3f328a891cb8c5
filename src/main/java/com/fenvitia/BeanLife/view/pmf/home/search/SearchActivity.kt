/*
 * Hosts a store search screen that switches between a suggestion panel (hot words and search
 * history) and a paged result list. Typing, the search button, tapping a hot word or history chip,
 * pull-to-refresh and load-more all feed a keyword and page number into the presenter's search
 * call. The presenter answers through the SearchView callbacks: showLoading, showSearchResult,
 * showHotWords, showHistory and showNetworkError. The fields searching, pageNo and keyword are
 * shared by the input handlers and the result callback. Paging only works if pageNo is reset to 1
 * before a new keyword is searched and advanced after each page arrives.
 */
package com.fenvitia.BeanLife.view.pmf.home.search

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.FlowLayout
import com.fenvitia.BeanLife.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.SearchListBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUILoadingView

import io.realm.RealmList

/**
 * Acts as the view side of SearchContract, so all data loading goes through the presenter and
 * comes back into the override methods below.
 */
class SearchActivity : BaseActivity(), SearchContract.SearchView {
    private var presenter: SearchContract.SearchPresenter? = null
    private var adapter: SearchResultAdapter? = null
    /**
     * True while the suggestion panel has been entered and not yet replaced by results. It stops
     * enterSearchMode from reloading hot words and history on every keystroke.
     */
    private var searching = false
    /**
     * Holds the next page to request. It is set to 1 on each new search and incremented after each
     * page that returns data.
     */
    private var pageNo = 1
    /**
     * Holds the last submitted keyword, which load-more and pull-to-refresh reuse, rather than the
     * live text of the edit box.
     */
    private var keyword = ""

    /**
     * This is the only place the presenter field is assigned. The SearchPresenterImpl built in
     * onCreate is not stored anywhere else in this class.
     */
    override fun setPresenter(presenter: SearchContract.SearchPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The new presenter is discarded here, and the activity reaches it only through
        // setPresenter. The later presenter!! calls depend on that having happened.
        SearchPresenterImpl(DataSourceImp.getInstance(), this)
        bindSearchBarListeners()
        initViews()
    }

    private fun bindSearchBarListeners() {
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_clear).clickListener { findViewById<EditText>(R.id.et_search).setText("") }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            // Any edit, including clearing the box, switches back to the suggestion panel. The
            // clear icon is shown only while there is text.
            override fun afterTextChanged(s: Editable?) {
                findViewById<NestedScrollView>(R.id.sv_search).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_list).visibility = View.GONE
                // This call is a no-op while searching is already true, so suggestions are fetched
                // once per return to the panel, not on every keystroke.
                enterSearchMode()
                if (s == null || s.isEmpty()) {
                    findViewById<ImageView>(R.id.iv_clear).setVisibility(View.GONE)
                } else {
                    findViewById<ImageView>(R.id.iv_clear).setVisibility(View.VISIBLE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<TextView>(R.id.tv_right).clickListener { doSearch() }
    }

    /**
     * Runs a fresh search from the first page. It rejects empty input with a toast before the
     * double-click check, so an empty tap never starts the debounce.
     */
    private fun doSearch() {
        val searchText = findViewById<EditText>(R.id.et_search).text
        if (searchText == null || searchText.isEmpty()) {
            ToastUtils.showShort("请输入搜索内容")
            return
        }
        if (DoubleUtils.isFastDoubleClick()) return
        pageNo = 1
        // The keyword is copied at submit time so later paging keeps using it, even if the user
        // edits the box afterwards.
        keyword = findViewById<EditText>(R.id.et_search).text.toString()
        presenter!!.search(keyword, pageNo)
    }

    private fun initViews() {
        findViewById<LinearLayout>(R.id.ll_change).clickListener {
            if (DoubleUtils.isFastDoubleClick()) return@clickListener
            presenter!!.loadHotWords()
        }
        findViewById<ImageView>(R.id.iv_qk).clickListener { showClearHistoryDialog() }
        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
                .setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
                    override fun onMoveTarget(offset: Int) {}
                    override fun onMoveRefreshView(offset: Int) {}
                    override fun onRefresh() {
                        retrySearch()
                    }
                })
        // Inside apply, the bare name adapter refers to the RecyclerView's adapter. The line that
        // follows stores the new instance in the activity field, and the one after that attaches
        // that same instance to the list.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            this@SearchActivity.adapter = SearchResultAdapter(this@SearchActivity)
            adapter = this@SearchActivity.adapter
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(
                object : OnRecyclerLoadMoreListener {
                    override fun onLoadMore() {
                        // Only load the next page once the pull-to-refresh animation has settled
                        val scroller = findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).mScroller
                        if (scroller.isFinished) {
                            // pageNo has already been advanced by showSearchResult. For example,
                            // after page 1 arrives, pageNo is 2, so this requests page 2 for the
                            // same keyword.
                            presenter!!.search(keyword, pageNo)
                        }
                    }
                })
        adapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<SearchListBean.StoreBean> {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder?, position: Int,
                                     view: View?, o: SearchListBean.StoreBean?) {
                // Taps that carry no store bean are ignored.
                val entity = o ?: return
                StoreDetailPageActivity.startActivity(this@SearchActivity, entity.id)
            }
        })
        findViewById<FlowLayout>(R.id.fl_search1).setHorizontalSpacing(QMUIDisplayHelper.dp2px(this, 5))
        findViewById<FlowLayout>(R.id.fl_search1).setVerticalSpacing(QMUIDisplayHelper.dp2px(this, 10))
        findViewById<FlowLayout>(R.id.fl_search2).setHorizontalSpacing(QMUIDisplayHelper.dp2px(this, 5))
        findViewById<FlowLayout>(R.id.fl_search2).setVerticalSpacing(QMUIDisplayHelper.dp2px(this, 10))
        // Starts the screen in suggestion mode, with the input focused and the hot words and
        // history requested.
        enterSearchMode()
    }

    /**
     * Focuses the search box, shows the search button and asks the presenter for suggestions. The
     * safe calls here skip loading silently if no presenter has been set yet.
     */
    fun enterSearchMode() {
        if (searching) return
        searching = true
        findViewById<EditText>(R.id.et_search).requestFocus()
        KeyboardUtils.showSoftInput(this)
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        presenter?.loadHotWords()
        presenter?.loadHistory()
    }

    /**
     * The dialog is created first and its listener attached afterwards, both on the same
     * TipsDialogUtil instance.
     */
    private fun showClearHistoryDialog() {
        TipsDialogUtil.getInstance()!!
                .onCreateDialog(this, "温馨提示",
                        "确认清空搜索记录吗？",
                        "确 认",
                        "取 消")
        TipsDialogUtil.getInstance()!!
                .setMTipsListener(object : TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        // This clears the stored history and also hides the history chips, label
                        // and clear icon directly, so no presenter round trip is needed.
                        UserSessionStore.getInstance().clearSearchHistory()
                        findViewById<FlowLayout>(R.id.fl_search2).removeAllViews()
                        findViewById<TextView>(R.id.tv_text2).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_qk).visibility = View.GONE
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }
                })
    }

    /**
     * Pull-to-refresh handler. It re-runs the last submitted keyword from page 1 and does nothing
     * if no search has been submitted yet.
     */
    fun retrySearch() {
        val p = presenter ?: return
        if (keyword.isNotEmpty()) {
            pageNo = 1
            p.search(keyword, pageNo)
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    /**
     * Hiding the loading view also ends any pull-to-refresh animation, which is what lets the next
     * load-more pass the scroller check.
     */
    override fun showLoading(show: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), show)
        if (!show) {
            findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
        }
    }

    /**
     * Any result, even an empty one, switches the screen to the result list and clears searching.
     * The next edit then reloads suggestions.
     */
    override fun showSearchResult(bean: SearchListBean) {
        searching = false
        findViewById<NestedScrollView>(R.id.sv_search).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_list).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        // On empty data the method ends load-more and, for a first page, empties the list, then
        // returns without touching pageNo.
        if (bean.data.isNullOrEmpty()) {
            if (pageNo == 1) {
                adapter!!.setDatas(ArrayList())
            }
            findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyMoreFinish(false)
            return
        }
        // Page 1 replaces the list contents, and any other page is appended to them.
        if (bean.current_page == 1) {
            adapter!!.setDatas(bean.data!!)
        } else {
            adapter!!.addDatas(bean.data!!)
        }
        // With last_page 3: after page 1, canLoadMore is true and pageNo becomes 2. After page 3,
        // current_page equals last_page, so load-more is turned off.
        val canLoadMore = !(bean.last_page == bean.current_page)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyMoreFinish(canLoadMore)
        pageNo++
    }

    /**
     * Rebuilds the hot-word chips from scratch each time, so calling it again replaces the chips
     * rather than adding to them.
     */
    override fun showHotWords(list: ArrayList<String>) {
        findViewById<FlowLayout>(R.id.fl_search1).removeAllViews()
        for (string in list) {
            val tvSearch = View.inflate(this, R.layout.content_search_str, null) as TextView
            tvSearch.text = string
            tvSearch.clickListener {
                if (DoubleUtils.isFastDoubleClick()) return@clickListener
                findViewById<EditText>(R.id.et_search).setText(tvSearch.text)
                findViewById<EditText>(R.id.et_search).setSelection(tvSearch.text.length)
                // A chip tap behaves like a typed search: the text is put into the box, the cursor
                // moves to its end and the search starts from page 1.
                pageNo = 1
                keyword = findViewById<EditText>(R.id.et_search).text.toString()
                presenter!!.search(keyword, pageNo)
            }
            findViewById<FlowLayout>(R.id.fl_search1).addView(tvSearch)
        }
    }

    /**
     * Rebuilds the history chips. When the history is null or empty, the method hides the history
     * label and the clear icon instead.
     */
    override fun showHistory(history: RealmList<String>?) {
        LogUtils.a(history?.toString())
        findViewById<FlowLayout>(R.id.fl_search2).removeAllViews()
        if (history == null || history.isEmpty()) {
            findViewById<TextView>(R.id.tv_text2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_qk).visibility = View.GONE
            return
        }
        val arrList = ArrayList<String>()
        for (his in history) {
            arrList.add(his)
        }
        // The stored order is reversed for display, so the last entry in the history collection
        // appears first.
        val reversed = arrList.reversed()
        LogUtils.a("arrList", arrList)
        LogUtils.a("reversed", reversed)
        findViewById<TextView>(R.id.tv_text2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_qk).visibility = View.VISIBLE
        for (string in reversed) {
            val tvSearch = View.inflate(this, R.layout.content_search_str, null) as TextView
            tvSearch.text = string
            tvSearch.clickListener {
                if (DoubleUtils.isFastDoubleClick()) return@clickListener
                findViewById<EditText>(R.id.et_search).setText(tvSearch.text)
                findViewById<EditText>(R.id.et_search).setSelection(tvSearch.text.length)
                pageNo = 1
                keyword = findViewById<EditText>(R.id.et_search).text.toString()
                presenter!!.search(keyword, pageNo)
            }
            findViewById<FlowLayout>(R.id.fl_search2).addView(tvSearch)
        }
    }
}
