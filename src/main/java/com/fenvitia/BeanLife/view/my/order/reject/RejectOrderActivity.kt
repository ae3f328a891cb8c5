/*
 * Hosts a three-page after-sale screen: a title bar with a back button above a pager whose pages
 * come from RejectOrderActivityPagerAdapter, with a tab strip that mirrors the pager. onCreate
 * must set the layout before the title and pager setup, since both read views from that layout.
 * The starting page comes from the launching intent and is applied to both the pager and the tab
 * strip.
 */
package com.fenvitia.BeanLife.view.my.order.reject

import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_reject_order.*

class RejectOrderActivity : BaseActivity() {
    // Stays 0 when the intent has no extras or no checkPosition key, since Bundle.getInt returns 0
    // for a missing key.
    private var checkPosition = 0   //默认选中
    private var pagerAdapter: RejectOrderActivityPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reject_order)
        initTitleBar()
        initPagerAndTabs()
    }

    private fun initTitleBar() {
        tv_title.text = "售后"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initPagerAndTabs() {
        val extras = intent.extras
        extras?.let {
            checkPosition = extras.getInt("checkPosition")
        }
        pagerAdapter = RejectOrderActivityPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 2))
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.colorTextLight))
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment.mode = 1
        // The bound 3 matches the three titles in the adapter, so if the title list changes this
        // bound must change too, or titles[i] goes out of range.
        for (i in 0 until 3) {
            val tab = TabSegment.Tab(pagerAdapter!!.titles[i])
            tab.setTextSize(QMUIDisplayHelper.dp2px(this, 15))
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(TabChangeListener())
        // Runs after the pager link and listener are set, so the highlighted tab matches the pager
        // item chosen above.
        tabSegment.selectTab(checkPosition, true)
    }

    internal class TabChangeListener : TabSegment.OnTabSelectedListener {
        override fun onDoubleTap(index: Int) {

        }

        override fun onTabReselected(index: Int) {

        }

        override fun onTabSelected(index: Int) {
        }

        override fun onTabUnselected(index: Int) {

        }

    }

}
