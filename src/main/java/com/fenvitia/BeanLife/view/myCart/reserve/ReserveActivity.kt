/*
 * Hosts the two reservation pages in a ViewPager linked to a TabSegment tab strip, and opens on
 * the page index passed in the "checkPosition" extra. onCreate sets the layout and wires the back
 * button. initViews then registers a WxPayReceiver with LocalBroadcastManager, builds the pager
 * and tabs, and selects the start page. onDestroy unregisters the receiver, and getWxPayReceiver
 * hands out the instance registered for this activity.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.wxapi.WxPayReceiver
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_reserve.*

class ReserveActivity : BaseActivity() {

    private var pagerAdapter: ReserveActivityPagerAdapter? = null

    // Index of the page to open. It stays 0 when the intent has no extras or no "checkPosition"
    // key, because Bundle.getInt defaults to 0.
    private var checkPosition: Int = 0

    //支付广播监听
    private var wxPayReceiver: WxPayReceiver? = null

    fun getWxPayReceiver(): WxPayReceiver? {
        return wxPayReceiver
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reserve)

        initBackButton()
        initViews()
    }


    private fun initBackButton() {
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        getIntent().extras?.let {
            checkPosition = it.getInt("checkPosition")
        }

        wxPayReceiver = WxPayReceiver()
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // outlives the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver!!, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))


        pagerAdapter = ReserveActivityPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(resources.getColor(R.color.colorMain))

        tabSegment.setIndicatorWidthAndHeight(
                QMUIDisplayHelper.dp2px(this, 15),
                QMUIDisplayHelper.dp2px(this, 3)
        )

        tabSegment.setDefaultNormalColor(resources.getColor(R.color.color_BBBBBB))
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.color_1C1C1C))
        tabSegment.mode = 1
        tabSegment.setTypefaceProvider(ReserveActivityTypefaceProvider())

        // Builds exactly two tabs from the adapter's titles, so the titles array must hold at
        // least two entries.
        for (i in 0 until 2) {
            val builder = TabSegment.Tab(pagerAdapter!!.getTitles()[i])
            builder.setTextSize(QMUIDisplayHelper.dp2px(this, 17))
            tabSegment.addTab(builder)
        }

        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(ReserveActivityTabListener())
        // Runs after the tabs are linked to the pager, so the strip highlights the same start page
        // already set on the pager above.
        tabSegment.selectTab(checkPosition, true)
    }


    override fun onDestroy() {
        super.onDestroy()

        // Only unregisters when initViews got as far as creating the receiver.
        if (wxPayReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver!!)
        }

    }
}
