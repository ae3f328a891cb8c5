/*
 * Shows coupon use records as tabbed pages in a ViewPager, with a title-bar button that switches a
 * manage mode on and off. The starting page comes from the "checkPosition" intent extra. After
 * that, checkPosition follows the selected tab, so manage and done events name the page they apply
 * to. Mode changes go out as EVENT_COUPON_MANAGER messages on the event bus. Leaving a tab posts a
 * message for that tab, and selecting a tab resets the button to "管理" and hides the delete view.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.record

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.bean.EventCouponBean
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class CouponUseRecordActivity : BaseActivity() {

    /**
     * Built in initPagerAndTabs. Tab setup dereferences it with !! and the delete click reads it,
     * so that setup must run first.
     */
    private var pagerAdapter: CouponUseRecordPagerAdapter? = null

    /**
     * Index of the page that manage events refer to. It starts from the intent extra and is then
     * updated in onTabSelected.
     */
    private var checkPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_use_record)
        initTitleAndButtons()
        initPagerAndTabs()
    }

    private fun initTitleAndButtons() {
        findViewById<TextView>(R.id.tv_title).text = "优惠券使用记录"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.bt_right).visibility = View.VISIBLE
        findViewById<Button>(R.id.bt_right).setText("管理")
        findViewById<Button>(R.id.bt_right).clickListener {
            // The button's own text holds the mode. "管理" means not managing, so a click enters
            // manage mode, posts true and shows the delete view. Any other text posts false and
            // hides it again.
            if (findViewById<Button>(R.id.bt_right).text == "管理") {
                EventBusUtils.post(
                    EventMessage(
                        EventCode.EVENT_COUPON_MANAGER,
                        EventCouponBean(checkPosition, true, false, 1)
                    )
                )
                findViewById<Button>(R.id.bt_right).text = "完成"
                findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            } else {
                EventBusUtils.post(
                    EventMessage(
                        EventCode.EVENT_COUPON_MANAGER,
                        EventCouponBean(checkPosition, false, false, 1)
                    )
                )
                findViewById<Button>(R.id.bt_right).text = "管理"
                findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            }
        }
        // Deletes the checked records on the currently shown page
        findViewById<TextView>(R.id.tv_delete).clickListener {
            // The cast requires the adapter to return a UseRecordFragment for the current index.
            val fragment = pagerAdapter?.getFragment(findViewById<ViewPager>(R.id.viewPager).currentItem)
            (fragment as UseRecordFragment).deleteSelected()
        }
    }

    /**
     * Public so code outside this activity can show or hide the delete view; it takes a View
     * visibility constant.
     */
    fun setDeleteVisibility(visibility: Int) {
        findViewById<TextView>(R.id.tv_delete).visibility = visibility
    }

    fun setRightButtonText(text: String) {
        findViewById<Button>(R.id.bt_right).text = text
    }

    private fun initPagerAndTabs() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so the first page is the default.
            checkPosition = bundle.getInt("checkPosition")
        }
        // The adapter has to be on the ViewPager before setCurrentItem and setupWithViewPager,
        // which both act on its pages.
        pagerAdapter = CouponUseRecordPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(checkPosition, false)

        findViewById<TabSegment>(R.id.tabSegment).setIndicatorWidthAdjustContent(false)
        findViewById<TabSegment>(R.id.tabSegment).setHasIndicator(false)
        findViewById<TabSegment>(R.id.tabSegment).setIndicatorColor(resources.getColor(R.color.colorMain))
        findViewById<TabSegment>(R.id.tabSegment).setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(
                this, 13
            ), QMUIDisplayHelper.dp2px(this, 2)
        )

        findViewById<TabSegment>(R.id.tabSegment).setDefaultNormalColor(
            resources.getColor(
                R.color.color_787878
            )
        )
        findViewById<TabSegment>(R.id.tabSegment).setDefaultSelectedColor(resources.getColor(R.color.colorMain))

        findViewById<TabSegment>(R.id.tabSegment).setMode(1)
        findViewById<TabSegment>(R.id.tabSegment).setIsScale(false)

        // Adds one tab per adapter title in the adapter's order, so tab indexes line up with page
        // indexes.
        pagerAdapter!!.getTitles().forEach {
            val tab = TabSegment.Tab(it)
            tab.setTextSize(QMUIDisplayHelper.dp2px(this, 13))
            findViewById<TabSegment>(R.id.tabSegment).addTab(tab)
        }
        findViewById<TabSegment>(R.id.tabSegment).setupWithViewPager(
            findViewById<ViewPager>(R.id.viewPager),
            false
        )
        findViewById<TabSegment>(R.id.tabSegment).addOnTabSelectedListener(object :
            TabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            // Carries the index of the tab being left rather than checkPosition, with false then
            // true.
            override fun onTabUnselected(index: Int) {
                EventBusUtils.post(
                    EventMessage(
                        EventCode.EVENT_COUPON_MANAGER,
                        EventCouponBean(index, false, true, 1)
                    )
                )
            }

            override fun onDoubleTap(index: Int) {
            }

            // Keeps checkPosition in step with the visible page and returns the bar to its
            // non-managing state.
            override fun onTabSelected(index: Int) {
                checkPosition = index
                findViewById<Button>(R.id.bt_right).text = "管理"
                findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            }

        })
        // Runs after the listener is registered, so any callback this selection triggers reaches
        // the handlers above.
        findViewById<TabSegment>(R.id.tabSegment).selectTab(checkPosition, true)
    }
}
