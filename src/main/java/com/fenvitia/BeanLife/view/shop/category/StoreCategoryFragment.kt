/*
 * Shows a store's goods inside the store detail screen, either as a two-level category browser or
 * as a paged two-column goods grid, chosen by the store detail's has_group flag read from the host
 * activity. The presenter field is filled only through setPresenter/bindPresenter; the fragment
 * calls its load methods, and results come back through showTopCategories, showSecondCategories
 * and showGoods. Paging state lives in page and refreshing: requestGoods sets them before a goods
 * load and showGoods advances page once a page arrives. A SKU popup opened from a goods item is
 * kept in popupView so an EventBus message can dismiss it.
 */
package com.fenvitia.BeanLife.view.shop.category

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.SpaceItemDecoration
import com.fenvitia.BeanLife.base.view.popup.ChoiceGoodsSkuPopup
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.StoreDetailBean
import com.fenvitia.BeanLife.data.bean.StoreSecondCategoryItemBean
import com.fenvitia.BeanLife.data.bean.StoreTopCategoryItemBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean
import com.fenvitia.BeanLife.view.shop.goodslist.GoodsListActivity
import com.fenvitia.BeanLife.view.shop.home.goods.ShopGoodsAdapter
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.shop.search.StoreSearchActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import kotlinx.android.synthetic.main.fragment_store_category.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreCategoryFragment : BaseFragment(), StoreCategoryContract.View2 {

    //region fragment

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Runs on the main thread because it touches a view; only EVENT_DIMISS_POP carrying true
     * closes the popup, and other codes fall through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<Boolean>) {
        when (event.code) {
            EventCode.EVENT_DIMISS_POP -> if (event.data) {
                dismissPopup()
            }
        }
    }

    /**
     * popupView stays null until a goods child click opens the SKU popup, so calling this earlier
     * does nothing.
     */
    fun dismissPopup(){
        popupView?.dismiss()
    }

    override fun setPresenter(presenter: StoreCategoryContract.Presenter) {
        bindPresenter(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The instance is not kept here; until setPresenter is called, presenter stays null and
        // refreshData, loadGoodsByCategory and requestGoods silently do nothing.
        @Suppress("UNUSED_VARIABLE")
        val presenter = StoreCategoryPresenter(DataSourceImp.getInstance(), this)

        initView()
    }

    /**
     * Used on the grouped path only, with the storeId that initView copied from the host activity.
     */
    override fun refreshData() {
        presenter?.loadTopCategories(storeId)
    }

    private fun loadGoodsByCategory(categoryId: String) {
        presenter?.loadGoodsByCategory(storeId, categoryId)
    }

    /**
     * The first category is marked checked and its goods requested before the list reaches the
     * adapter, so the first display shows a highlight that matches the loaded goods; an empty list
     * leaves no selection and sends no request.
     */
    override fun showTopCategories(topCategorys: ArrayList<StoreTopCategoryItemBean>) {
        if (topCategorys.isNotEmpty()) {
            topCategorys[0].localChecked = true
            loadGoodsByCategory(topCategorys[0].id)
        }
        mStoreTopCategoryAdapter.setNewData(topCategorys)
    }

    override fun showSecondCategories(categorys: ArrayList<StoreSecondCategoryItemBean>) {
        mStoreCategoryAdapter.setNewData(categorys)
    }

    /**
     * Page 1 replaces the adapter data and enables the empty view only when that page has no items
     * (initGoodsList turned it off); later pages are appended. A null bean is ignored entirely,
     * which leaves the refresh and load-more indicators running.
     */
    override fun showGoods(bean: StoreGoodsListBean?) {
        bean?.let {
            mShopGoodsAdapter.run {
                if (it.current_page == 1) {
                    setNewData(it.data)
                    if (it.data.isNullOrEmpty()) {
                        isUseEmpty(true)
                    }
                } else {
                    addData(it.data)
                }
            }

            // After a refresh the no-more-data flag is cleared, so load-more works again from the
            // new first page.
            if (refreshing) {
                refreshLayout.run {
                    finishRefresh()
                    setNoMoreData(false)
                }
            }

            // page becomes the next page to request. Example: a refresh asks for page 1; the reply
            // has current_page 1 and last_page 3, so page becomes 2 for the next load-more; a
            // reply with current_page 3 and last_page 3 ends paging instead.
            refreshLayout.run {
                if (it.last_page > it.current_page) {
                    finishLoadMore(true)
                    page++
                } else {
                    finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    fun bindPresenter(presenter: StoreCategoryContract.Presenter?) {
        this.presenter = presenter
    }
    private var presenter: StoreCategoryContract.Presenter? = null

    //endregion

    private var storeDetail: StoreDetailBean? = null
    private var popupView: BasePopupView? = null
    private val mShopGoodsAdapter by lazy {
        ShopGoodsAdapter()
    }

    private val mStoreTopCategoryAdapter by lazy {
        StoreTopCategoryAdapter()
    }

    private val mStoreCategoryAdapter by lazy {
        StoreSecondCategoryAdapter()
    }

    private var storeId: String = ""

    private fun initView() {
        // The host must be StoreDetailPageActivity or these casts throw. If storeDetail is null,
        // neither list is set up and nothing is loaded.
        storeId = (requireActivity() as StoreDetailPageActivity).storeId
        storeDetail = (requireActivity() as StoreDetailPageActivity).storeDetail

        view!!.run {
            com.gyf.immersionbar.ImmersionBar.setTitleBar(requireActivity(), v_top)

            storeDetail?.let {
                // has_group equal to 1 selects the category browser; any other value shows the
                // flat grid and requests its first page.
                if (it.has_group == 1) {
                    recyclerView_top_category.visibility = View.VISIBLE
                    recyclerView_category.visibility = View.VISIBLE
                    ll_goods.visibility = View.GONE
                    initTopCategoryList()
                    refreshData()
                } else {
                    recyclerView_top_category.visibility = View.GONE
                    recyclerView_category.visibility = View.GONE
                    ll_goods.visibility = View.VISIBLE
                    initGoodsList()
                    requestGoods(true)
                }
            }

            iv_back.clickListener {
                requireActivity().finish()
            }

            ll_search.clickListener {
                startActivity(StoreSearchActivity::class.java)
                //无动画界面切换
                requireActivity().overridePendingTransition(0,0)
            }
        }
    }

    private fun initGoodsList() {
        // refresh reloads the first page, load-more requests the next one
        refreshLayout.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                requestGoods(true)
            }

            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                requestGoods(false)
            }
        })

        recyclerView_goods?.run {
            (this.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            // Two columns, with 10dp converted to pixels for the item spacing.
            this.layoutManager = GridLayoutManager(requireActivity(), 2)
            this.adapter = mShopGoodsAdapter
            this.addItemDecoration(SpaceItemDecoration(com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(requireActivity(), 10), com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(requireActivity(), 10), 0, 0))
        }

        mShopGoodsAdapter.run {
            setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_view, null))
            isUseEmpty(false)
            // Assumes every adapter item is a StoreGoodsBean; the cast throws otherwise.
            setOnItemClickListener { adapter, _, position ->
                (adapter?.getItem(position) as StoreGoodsBean).let {
                    GoodsDetailNewActivity.start(requireActivity(),it.id.toString(), storeId, goods_type = it.goods_type)
                }
            }

            // A click on any child view of a goods item opens the SKU chooser; keeping the result
            // in popupView lets dismissPopup close it later.
            setOnItemChildClickListener { adapter, _, position ->
                (adapter?.getItem(position) as StoreGoodsBean).run {
                    popupView = XPopup.Builder(requireActivity())
                        .enableDrag(false)
                        .asCustom(ChoiceGoodsSkuPopup(requireActivity(), requireActivity().supportFragmentManager,  this)).show()
                }
            }
        }
    }

    private fun initTopCategoryList() {
        recyclerView_top_category?.run {
            (this.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            this.layoutManager = LinearLayoutManager(requireActivity())
            this.adapter = mStoreTopCategoryAdapter
        }

        mStoreTopCategoryAdapter.run {
            // Unchecks every top category, checks the tapped one and resets the data so the
            // highlight redraws, then loads goods for that category.
            setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as StoreTopCategoryItemBean

                (adapter.data as ArrayList<StoreTopCategoryItemBean>).let {
                    it.forEach { bean -> bean.localChecked = false }
                    bean.localChecked = true
                    mStoreTopCategoryAdapter.setNewData(it)
                }

                loadGoodsByCategory(bean.id)
            }
        }

        recyclerView_category?.run {
            (this.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            this.layoutManager = LinearLayoutManager(requireActivity())
            this.adapter = mStoreCategoryAdapter
        }

        mStoreCategoryAdapter.run {
            // Only a click on the name view opens the goods list, passing the second category's
            // id; other child clicks are ignored.
            setOnItemChildClickListener { adapter, view, position ->
                (adapter.getItem(position) as StoreSecondCategoryItemBean).let {
                    when (view.id) {
                        R.id.tv_name_second_category -> {
                            GoodsListActivity.start(requireActivity(),  it.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Next page to request; reset to 1 by each refresh and advanced by showGoods.
     */
    private var page: Int = 1
    /**
     * Tells showGoods whether the reply should finish the refresh animation.
     */
    private var refreshing = true

    /**
     * The parameter shadows the field, so the field is written explicitly before it is read.
     */
    private fun requestGoods(refreshing: Boolean) {
        this.refreshing = refreshing
        if (this.refreshing) {
            page = 1
        }

        // Only storeId and page vary between calls; the other arguments are always the same.
        presenter?.loadGoods(storeId, 2.toString(), "desc", page, "", "0")
    }

}
