/*
 * Builds the home page of a store detail screen from the store data held by the hosting
 * StoreDetailPageActivity: it fills the header and sets up a two-tab pager under a collapsing app
 * bar. Follow taps go to the StoreHomePresenter created in onViewCreated, and the result comes
 * back through showFollowState. That method flips the follow flag on the store object, redraws the
 * button and passes the object back to the activity. The header fades as the app bar collapses.
 */
package com.fenvitia.BeanLife.view.shop.home

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.StoreDetailBean
import com.fenvitia.BeanLife.view.shop.home.recommend.ShopRecommendFragment
import com.fenvitia.BeanLife.view.shop.main.StoreDetailHomePagerAdapter
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.shop.search.StoreSearchActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.fragment_store_home.*
import kotlin.math.abs

/**
 * 首页
 */

class StoreHomeFragment : BaseFragment(), StoreHomeContract.View2 {


    /**
     * Stays null until the StoreHomePresenter built in onViewCreated calls setPresenter; follow
     * taps do nothing while it is null.
     */
    private var presenter: StoreHomeContract.Presenter? = null

    override fun setPresenter(presenter: StoreHomeContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Taken from the host activity in loadStoreInfo. The follow click handler captures this same
     * object, so on each tap it reads the is_keep value that showFollowState last set.
     */
    private var storeDetail: StoreDetailBean? = null

    private var pagerAdapter: StoreDetailHomePagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // the presenter registers itself through setPresenter
        StoreHomePresenter(DataSourceImp.getInstance() as BeanApi, this)
        initViews()
        refreshData()

    }


    private fun initViews() {
        ImmersionBar.setTitleBar(this, cl_top)
        loadStoreInfo()

        iv_back.clickListener {
            requireActivity().finish()
        }

        ll_search.clickListener {
            //打开搜索
            startActivity(StoreSearchActivity::class.java)
            requireActivity().overridePendingTransition(0, 0)
        }

        // verticalOffset runs from 0 when expanded to minus totalScrollRange when collapsed. For
        // example, a range of 300 and an offset of -150 give alpha 0.5, so the shop info and title
        // bar are half transparent, and they are fully hidden once collapsed.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarLayout?.let {
                val alpha = abs(verticalOffset) * 1f / appBarLayout.totalScrollRange
                rl_shop_info.alpha = 1 - alpha
                title_bar.alpha = 1 - alpha
                LogUtils.a("appBarLayout", "aplpha = $alpha")
            }
        }

        storeDetail?.decoration_data

        pagerAdapter = StoreDetailHomePagerAdapter(false, childFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(0, false)
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(activity!!, R.color.colorMain))
        tabSegment.setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(activity!!, 15),
            QMUIDisplayHelper.dp2px(activity!!, 3)
        )
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
        tabSegment.setTabTextSize(QMUIDisplayHelper.sp2px(activity!!, 15))
        tabSegment.setIsScale(false)
        tabSegment.mode = 0
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(activity!!, 28))
        tabSegment.setTypefaceProvider(BoldSelectedTypefaceProvider())

        // The loop adds exactly two tabs by index, so the adapter's page titles must have at least
        // two entries.
        val count = 2
        var i = 0
        while (i < count) {
            val tab = TabSegment.Tab(pagerAdapter!!.getPageTitles()[i])
            tab.contentWidth = SizeUtils.dp2px(40f)
            tabSegment.addTab(tab)
            i++
        }


        tabSegment.setupWithViewPager(viewPager, false)
        // Selected and reselected tabs get the larger 17f size and unselected tabs go back to 15f,
        // so only the current tab stands out.
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                tabSegment.getTab(index).setTextSize(SizeUtils.dp2px(17f))
            }

            override fun onTabUnselected(index: Int) {
                tabSegment.getTab(index).setTextSize(SizeUtils.dp2px(15f))
            }

            override fun onTabReselected(index: Int) {
                tabSegment.getTab(index).setTextSize(SizeUtils.dp2px(17f))
            }

            override fun onDoubleTap(index: Int) {

            }
        })
        // Selecting tab 0 after the listener is registered lets the listener give the first tab
        // the larger size as well.
        tabSegment.selectTab(0, true)

    }

    /**
     * The host must be a StoreDetailPageActivity or the cast throws. If there is no store detail
     * yet, the header stays empty and no follow click handler is set.
     */
    fun loadStoreInfo() {
        storeDetail = (requireActivity() as StoreDetailPageActivity).storeDetail
        storeDetail?.let { detail ->
            tv_store_name.text = storeDetail?.name
            tv_tag.text = storeDetail?.category_name
            updateFollowButton(detail.is_keep)
            GlideImageLoader.loadImage(requireActivity(), detail.logo, iv_img)

            ll_follow.clickListener {
                // The current is_keep is sent with the id. A value of 0 means not followed, so the
                // tap follows; any other value unfollows.
                if (detail.is_keep == 0) {
                    presenter?.follow(detail.id, detail.is_keep)
                } else {
                    presenter?.unfollow(detail.id, detail.is_keep)
                }
            }
        }
    }


    override fun refreshData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * isKeep is treated as the state before the request. A value of 0 becomes 1, so the button
     * shows 已关注 and hides the icon; any other value becomes 0. The updated object is then handed
     * back to the activity.
     */
    override fun showFollowState(isKeep: Int) {
        storeDetail?.let {
            it.is_keep = if (isKeep == 0) {
                1
            } else {
                0
            }
            updateFollowButton(it.is_keep)
            (requireActivity() as StoreDetailPageActivity).updateStoreDetail(it)

        }
    }

    private fun updateFollowButton(isKeep: Int) {
        tv_follow.text = if (isKeep == 0) "关注" else "已关注"
        iv_follow.visibility = if (isKeep == 0) View.VISIBLE else View.GONE
        ll_follow.setBackgroundResource(if (isKeep == 0) R.drawable.shape_tag_shop_detail else R.drawable.shape_tag_shop_followwed)
    }

    /**
     * Makes only the selected tab's text bold and leaves the typeface itself null.
     */
    class BoldSelectedTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isNormalTabBold(): Boolean {
            return false
        }

        override fun isSelectedTabBold(): Boolean {
            return true
        }

        override fun getTypeface(): Typeface? {
            return null
        }
    }

    /**
     * Returns false when the adapter is not set up yet or when the first page is not a
     * ShopRecommendFragment.
     */
    fun isRecommendFirst():Boolean {
        val f  = pagerAdapter?.getItem(0)
        if(f is ShopRecommendFragment) {
           return f.isRecommendFirst()
        }
        return false
    }

}
