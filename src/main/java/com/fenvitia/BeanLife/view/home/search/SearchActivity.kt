/*
 * Runs a search screen that switches between a suggestion panel (sv_search) and a result list
 * (cl_list). Any edit to et_search returns to the suggestion panel and may rebuild the tag rows
 * through fillHotTags. The tv_right button, or any sort choice, shows results through showResults.
 * The hotTagsShown flag ties the two paths together: fillHotTags sets it so later keystrokes skip
 * the rebuild, and showResults clears it so the next edit rebuilds the tags. The sortType field
 * picks the layout and adapter the result list uses.
 */
package com.fenvitia.BeanLife.view.home.search

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.listenter.OnRecyclerLoadMoreListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(),SearchContract.SearchView {
    // Assigned only through bindPresenter, which setPresenter calls after casting.
    private var presenter: SearchContract.SearchPresenter? = null
    // Fills the two-column grid whenever sortType is 0, 1 or 2.
    private var tagAdapter: StoreDetailAdapter? = null
    // Fills the single-column list when sortType is 3.
    private var historyAdapter: SearchStoreAdapter? = null
    private var sortType = 0 //排序方式 0..3 对应 tv_sort1..tv_sort4
    // True while the tag rows are current, so fillHotTags skips rebuilding them on each keystroke.
    private var hotTagsShown = false
    // Starts at 1 and goes up by one on each load-more callback.
    private var page = 1
    override fun setPresenter(presenter: Any?) {
        // A null argument passes the cast, but a non-null object of another type throws
        // ClassCastException.
        bindPresenter(presenter as SearchContract.SearchPresenter?)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initViews()
        initSortAndList()
    }

    private fun initViews() {
        iv_back.clickListener {
            onBackPressed()
        }
        iv_clear.clickListener {
            et_search.setText("")
        }
        // This fires on every edit, including iv_clear emptying the field and a tag tap copying
        // its text in, so each of these returns to the suggestion panel.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                sv_search.visibility = View.VISIBLE
                cl_list.visibility = View.GONE
                fillHotTags()
                // The clear button shows only while the field has text.
                if (null == s || s.isEmpty()) {
                    iv_clear.visibility = View.GONE
                } else {
                    iv_clear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        tv_right.clickListener {
            // With empty text the screen stays on suggestions and shows results only after a query
            // is typed.
            if (!et_search.text.isNullOrEmpty()) {
                sv_search.visibility = View.GONE
                cl_list.visibility = View.VISIBLE
                showResults()
            } else {
                ToastUtils.showShort("请输入搜索内容")
            }
        }
    }

    private fun initSortAndList() {
        // Each sort label stores its index and reloads results at once through highlightSort,
        // without checking the query.
        tv_sort1.clickListener {
            highlightSort(0)
        }
        tv_sort2.clickListener {
            highlightSort(1)
        }
        ll_sort3.clickListener {
            highlightSort(2)
        }
        tv_sort4.clickListener {
            highlightSort(3)
        }
        ll_change.clickListener {
            ToastUtils.showShort("换一批")
        }
        iv_qk.clickListener {
            ToastUtils.showShort("清空历史")
        }
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                // The refresh indicator is closed after a fixed 2000 ms, with no data reload.
                qm_refresh.postDelayed({
                    qm_refresh.finishRefresh()
                }, 2000)
            }

        })
        //初始化列表适配器
        tagAdapter = StoreDetailAdapter(this)
        historyAdapter = SearchStoreAdapter(this)
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                ToastUtils.showShort("加载更多")
                page++
            }

        })
        tagAdapter!!.setOnItemClickListener(NoOpItemClickListenerAlt)
        historyAdapter!!.setOnItemClickListener(NoOpItemClickListener)
        fl_search1.setHorizontalSpacing(QMUIDisplayHelper.dp2px(this, 5))
        fl_search1.setVerticalSpacing(QMUIDisplayHelper.dp2px(this, 10))
        fl_search2.setHorizontalSpacing(QMUIDisplayHelper.dp2px(this, 5))
        fl_search2.setVerticalSpacing(QMUIDisplayHelper.dp2px(this, 10))
        // This first call builds both tag rows and sets hotTagsShown to true.
        fillHotTags()
    }

    // Builds five tags in each of fl_search1 and fl_search2. A tap on a tag writes its text into
    // et_search, which fires the watcher. The watcher then calls this method again, and that call
    // does nothing while the flag is set.
    fun fillHotTags() {
        if (!hotTagsShown) {
            hotTagsShown = true
            tv_right.visibility = View.VISIBLE
            // Clearing first keeps a rebuild after showResults from piling up duplicate tags.
            fl_search1.removeAllViews()
            // 0..4 is inclusive, so each row gets five tags.
            for (i in 0..4) {
                val tagView = View.inflate(this, R.layout.content_search_str, null) as TextView
                tagView.text = "热门搜索"
                tagView.clickListener {
                    et_search.setText(tagView.text)
                    // Puts the cursor after the copied text.
                    et_search.setSelection(tagView.text.length)
                }
                fl_search1.addView(tagView)
            }
            fl_search2.removeAllViews()
            for (i in 0..4) {
                val tagView = View.inflate(this, R.layout.content_search_str, null) as TextView
                tagView.text = "最近搜索"
                tagView.clickListener {
                    et_search.setText(tagView.text)
                    et_search.setSelection(tagView.text.length)
                }
                fl_search2.addView(tagView)
            }
        }
    }

    // The parameter shadows the field, so this.sortType is the stored value. Exactly one label is
    // bold for 0..3; any other value leaves the styles unchanged but still reloads results.
    private fun highlightSort(sortType: Int) {
        this.sortType = sortType
        when (this.sortType) {
            0 -> {
                tv_sort1.setTextAppearance(this, R.style.textBold)
                tv_sort2.setTextAppearance(this, R.style.textNormal)
                tv_sort3.setTextAppearance(this, R.style.textNormal)
                tv_sort4.setTextAppearance(this, R.style.textNormal)
            }
            1 -> {
                tv_sort1.setTextAppearance(this, R.style.textNormal)
                tv_sort2.setTextAppearance(this, R.style.textBold)
                tv_sort3.setTextAppearance(this, R.style.textNormal)
                tv_sort4.setTextAppearance(this, R.style.textNormal)
            }
            2 -> {
                tv_sort1.setTextAppearance(this, R.style.textNormal)
                tv_sort2.setTextAppearance(this, R.style.textNormal)
                tv_sort3.setTextAppearance(this, R.style.textBold)
                tv_sort4.setTextAppearance(this, R.style.textNormal)
            }
            3 -> {
                tv_sort1.setTextAppearance(this, R.style.textNormal)
                tv_sort2.setTextAppearance(this, R.style.textNormal)
                tv_sort3.setTextAppearance(this, R.style.textNormal)
                tv_sort4.setTextAppearance(this, R.style.textBold)
            }
        }
        showResults()
    }

    fun showResults() {
        // Clearing the flag makes the next edit rebuild the tag rows.
        hotTagsShown = false
        tv_right.visibility = View.GONE
        val data = ArrayList<Any>()
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        // Example: tapping tv_sort4 gives sortType 3 and a linear list with historyAdapter, while
        // any of the other three labels gives a two-column grid with tagAdapter.
        if (this.sortType != 3) {
            // A fresh layout manager and adapter are attached on every call, so switching sorts
            // swaps both.
            recyclerView.setLayoutManager(GridLayoutManager(this, 2))
            recyclerView.setAdapter(tagAdapter)
            // The five entries give five items, which fill three rows in the two-column grid.
            tagAdapter!!.setDatas(data)
        } else {
            recyclerView.setLayoutManager(LinearLayoutManager(this))
            recyclerView.setAdapter(historyAdapter)
            historyAdapter!!.setDatas(data)
        }
    }

    fun bindPresenter(presenter: SearchContract.SearchPresenter?) {
        this.presenter = presenter;
    }

    // Its handler has an empty body, so tapping a result item does nothing.
    object NoOpItemClickListener : RecyclerBaseAdapter.OnItemClickListener<Any> {
        override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, item: Any?) {

        }
    }

    object NoOpItemClickListenerAlt : RecyclerBaseAdapter.OnItemClickListener<Any> {
        override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, item: Any?) {
        }
    }
}
