/*
 * Shows one store's goods in a two-column paged grid, filtered by optional search text and group
 * and sorted by the time, sales or price tab. onViewCreated creates the presenter before initViews
 * wires up the arguments, tabs, refresh layout and adapter. Every request goes through loadGoods,
 * and the result comes back in showGoodsList. That method settles the refresh or load-more state,
 * advances page and replaces or appends the grid data. An EventBus message can close the SKU popup
 * opened from an item.
 */
package com.fenvitia.BeanLife.view.shop.home.goods

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ColorUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.SpaceItemDecoration
import com.fenvitia.BeanLife.base.view.popup.ChoiceGoodsSkuPopup
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_shop_home_goods.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description: 店铺分组下的商品
 */
class ShopHomeGoodsFragment : BaseFragment(), View.OnClickListener, ShopHomeGoodsContract.GoodsView {

    /**
     * Holds only the most recently opened SKU popup, so dismissPopup closes that one.
     */
    private var popup: BasePopupView? = null
    private var adapter: ShopGoodsAdapter? = null
    /**
     * Comes from the "type" argument: 0 gives the filter bar the background colour, 1 and 2 make
     * it white, and 2 also skips the first load in initViews.
     */
    private var type: Int = 0
    private var presenter: ShopHomeGoodsContract.GoodsPresenter? = null
    private var searchContent: String = ""
    private var groupId: String = ""
    /**
     * Flipped on every price-tab tap before the refresh; while price sort is active, true sends
     * "desc" and false sends "asc".
     */
    private var sortAscending: Boolean = true
    /**
     * Sent to the presenter as the type string, matching the SORT_ constants; it starts at 2, the
     * time tab that initViews shows in bold.
     */
    private var sortType: Int = 2
    /**
     * Next page to request; loadGoods resets it to 1 on a refresh, and only showGoodsList advances
     * it, while more pages remain.
     */
    private var page: Int = 1
    private var goodsList: ArrayList<StoreGoodsBean>? = ArrayList()

    var storeId: String = "0"
        private set
    /**
     * Remembers whether the last request was a refresh, so showGoodsList knows to finish the
     * refresh indicator.
     */
    private var isRefresh: Boolean = true

    companion object {
        const val SORT_TIME: Int = 2
        const val SORT_SELL: Int = 1
        const val SORT_PRICE: Int = 3
    }

    override fun setPresenter(presenter: ShopHomeGoodsContract.GoodsPresenter) {
        bindPresenter(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_home_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the presenter binds itself to this view
        ShopHomeGoodsPresenter(DataSourceImp.getInstance(), this)
        initViews()
    }

    private fun initViews() {

        storeId = StoreDetailPageActivity.getStoreId()

        arguments?.let {

            type = it.getInt("type")
            searchContent = it.getString("searchContent", "")
            groupId = it.getString("groupId", "0")

            when (type) {
                0 -> {
                    ll_select.setBackgroundColor(ColorUtils.getColor(R.color.colorBackground))
                }

                1, 2 -> {
                    ll_select.setBackgroundColor(ColorUtils.getColor(R.color.Color_FFFFFF))
                }
            }
        }

        tv_time.setTypeface(null, Typeface.BOLD)
        tv_time.clickListener(this)
        tv_sell.clickListener(this)
        ll_price.clickListener(this)

        // With type 2 nothing loads here; the grid stays empty until searchGoods runs or the user
        // pulls to refresh.
        if (type != 2) {
            loadGoods(search = searchContent, cate = groupId)
        }

        // Refresh and load more send the same parameters and differ only in isRefresh; sort types
        // 1 and 2 use the default "desc" string.
        refreshLayout.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                when (sortType) {
                    1 -> {
                        loadGoods(isRefresh = false, search = searchContent, cate = groupId)
                    }

                    2 -> {
                        loadGoods(isRefresh = false, search = searchContent, cate = groupId)
                    }

                    // For price sort the direction follows the current tab state, so load-more
                    // pages keep the order of the first page.
                    3 -> {
                        if (sortAscending) {
                            loadGoods(isRefresh = false, sort = "desc", search = searchContent, cate = groupId)
                        } else {
                            loadGoods(isRefresh = false, sort = "asc", search = searchContent, cate = groupId)
                        }
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

                when (sortType) {
                    1 -> {
                        loadGoods(isRefresh = true, search = searchContent, cate = groupId)
                    }

                    2 -> {
                        loadGoods(isRefresh = true, search = searchContent, cate = groupId)
                    }

                    3 -> {
                        if (sortAscending) {
                            loadGoods(isRefresh = true, sort = "desc", search = searchContent, cate = groupId)
                        } else {
                            loadGoods(isRefresh = true, sort = "asc", search = searchContent, cate = groupId)
                        }
                    }
                }
            }
        })

        recycler_view.addItemDecoration(SpaceItemDecoration(com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(requireActivity(), 10),
                com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(requireActivity(), 10), 0, 0))

        recycler_view.layoutManager = GridLayoutManager(requireActivity(), 2)
        adapter = ShopGoodsAdapter()
        adapter!!.bindToRecyclerView(recycler_view)
        recycler_view.adapter = adapter

        // The clicked item is cast to StoreGoodsBean, so the adapter must hold only that type; the
        // goods id is passed as a string, with the current storeId.
        adapter!!.setOnItemClickListener { adapter, _, position ->

            val data = adapter?.getItem(position) as StoreGoodsBean
            GoodsDetailNewActivity.start(requireActivity(), data.id.toString(), storeId,
                    goodsType = data.goods_type)
        }


        // Tapping a child view of an item opens the SKU choice popup; it is kept in popup so the
        // EVENT_DIMISS_POP event can close it.
        adapter!!.setOnItemChildClickListener { adapter, _, position ->

            val data = adapter?.getItem(position) as StoreGoodsBean
            // 弹出规格选择弹窗
            popup = com.lxj.xpopup.XPopup.Builder(requireActivity())
                    .enableDrag(false).asCustom(ChoiceGoodsSkuPopup(requireActivity(), requireActivity().supportFragmentManager, data)).show()
        }

        // The empty view stays off until a first page arrives empty, so it does not show before
        // any result.
        adapter!!.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_view, null))
        adapter!!.isUseEmpty(false)
    }

    /**
     * 请求商品列表接口
     * sortType 1销量 2默认 3 价格
     */
    fun loadGoods(isRefresh: Boolean = true, sort: String = "desc", search: String = "", cate: String = "0") {
        this.isRefresh = isRefresh
        if (this.presenter == null) {
            return
        }

        if (isRefresh) {
            page = 1
        }

        // For example, a load more on the sales tab with page 2 sends type "1", sort "desc" and
        // page 2, plus the saved search and group.
        presenter?.requestGoods(storeId, sortType.toString(), sort, page, search, cate)
    }

    override fun onClick(v: View?) {

        v?.let {

            when (v.id) {
                R.id.tv_time -> {
                    sortType = SORT_TIME
                    // Each tab first greys all three labels and clears the price arrow, then
                    // highlights itself; autoRefresh starts the load through onRefresh.
                    resetSortStyles()
                    tv_time.setTextColor(ColorUtils.getColor(R.color.color_1c1c1c))
                    tv_time.setTypeface(null, Typeface.BOLD)
                    refreshLayout.autoRefresh()
                }

                R.id.tv_sell -> {
                    sortType = SORT_SELL
                    resetSortStyles()
                    tv_sell.setTextColor(ColorUtils.getColor(R.color.color_1c1c1c))
                    tv_sell.setTypeface(null, Typeface.BOLD)
                    refreshLayout.autoRefresh()
                }

                R.id.ll_price -> {
                    sortType = SORT_PRICE
                    resetSortStyles()
                    tv_price.setTextColor(ColorUtils.getColor(R.color.color_1c1c1c))
                    tv_price.setTypeface(null, Typeface.BOLD)
                    // Starting from true, the first price tap makes it false, shows arrow level 2
                    // and loads with "asc"; the next tap gives level 1 and "desc". The time and
                    // sales tabs leave this flag unchanged.
                    sortAscending = !sortAscending
                    if (sortAscending) {
                        refreshLayout.autoRefresh()
                        iv_price.setImageLevel(1)
                    } else {
                        refreshLayout.autoRefresh()
                        iv_price.setImageLevel(2)
                    }
                }
                else -> {}
            }
        }
    }

    private fun resetSortStyles() {
        tv_time.setTextColor(ColorUtils.getColor(R.color.color_787878))
        tv_sell.setTextColor(ColorUtils.getColor(R.color.color_787878))
        tv_price.setTextColor(ColorUtils.getColor(R.color.color_787878))
        tv_time.setTypeface(null, Typeface.NORMAL)
        tv_sell.setTypeface(null, Typeface.NORMAL)
        tv_price.setTypeface(null, Typeface.NORMAL)
        iv_price.setImageLevel(0)
    }

    override fun showGoodsList(bean: StoreGoodsListBean?) {
        bean?.let { groupBean ->

            goodsList = groupBean.data
            if (isRefresh) {
                refreshLayout.finishRefresh()
                // Clearing the no-more-data flag lets load more run again after an earlier last
                // page.
                refreshLayout.setNoMoreData(false)
            }

            // With current_page 1 and last_page 3, page becomes 2; at page 3 of 3, load more is
            // closed. page advances even when this page's list is empty.
            if (bean.last_page > bean.current_page) {
                refreshLayout.finishLoadMore(true)
                page++
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }

            // An empty first page shows the empty view and clears the grid; an empty later page
            // keeps the items already shown.
            if (goodsList.isNullOrEmpty()) {
                if (bean.current_page == 1) {
                    this.adapter?.isUseEmpty(true)
                    this.adapter?.setNewData(goodsList)
                }

                return
            }

            // Page 1 replaces the grid's data; any later page is appended to it.
            if (bean.current_page == 1) {
                goodsList = groupBean.data!!

                this.adapter?.setNewData(goodsList)
            } else {
                this.adapter?.addData(goodsList!!)
            }
        }

    }

    /**
     * Saves the search text and group so later refresh and load-more calls reuse them, then
     * reloads from page 1 with the default "desc" sort string.
     */
    fun searchGoods(content: String, cate: String = "0") {
        this.searchContent = content
        this.groupId = cate

        loadGoods(search = searchContent, cate = groupId)
    }

    override fun isRegisterEventBus(): Boolean
        = true

    /**
     * Runs on the main thread; only EVENT_DIMISS_POP with data set to true closes the SKU popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<Boolean>) {

        when (event.code) {
            EventCode.EVENT_DIMISS_POP -> {
                if (event.data) {
                    this.dismissPopup()
                }
            }
        }
    }

    fun dismissPopup() {
        popup?.dismiss()
    }

    fun bindPresenter(presenter: ShopHomeGoodsContract.GoodsPresenter?) {
        this.presenter = presenter
    }

    override fun refreshData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun dismissLoading() {
    }

    override fun showLoading(isRefresh: Boolean) {
    }
}
