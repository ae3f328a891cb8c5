/*
 * Shows the store coupon chooser popup. It reads a coupon type and a ReqStoreCouponBean from its
 * arguments, shows the store name, and sets up two tabs over a ViewPager backed by
 * ChoiceStorePagerAdapter. The cancel icon and the submit button do not close anything themselves;
 * each posts EVENT_DIMISS_POP on EventBus. The fragment registers for EventBus and, on
 * EVENT_STORE_COUPON_NUM, rewrites the matching tab title with a coupon count.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.bean.store.CouponNumBean
import com.fenvitia.BeanLife.data.bean.store.ReqStoreCouponBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoiceStoreCouponFragment:BaseFragment() {

    /**
     * Stays null when no arguments were given; the pager then passes null on to every page.
     */
    private var request: ReqStoreCouponBean? = null
    private var pagerAdapter: ChoiceStorePagerAdapter? = null
    private var couponType = 0

    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_choice_store_coupon_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView needs requireView, which only works once onCreateView has returned the layout,
        // so it runs here rather than earlier.
        initView()
        refreshData()
    }

    private fun initView(){

        arguments?.let {
            // getInt falls back to 0 when "type" is missing.
            couponType = arguments?.getInt("type")?:0
            request = arguments?.getParcelable("reqStoreCouponBean")
            requireView().findViewById<TextView>(R.id.tv_text).text = request?.store_name
        }

        requireView().findViewById<ImageView>(R.id.iv_cancel).clickListener {
            // Closing is left to whatever listens for EVENT_DIMISS_POP; the payload is simply
            // true.
            EventBusUtils.post(EventMessage<Any?>(EventCode.EVENT_DIMISS_POP, true))
        }

        requireView().findViewById<TextView>(R.id.tv_submit).clickListener {
            EventBusUtils.post(EventMessage<Any?>(EventCode.EVENT_DIMISS_POP, true))
        }

        // The child fragment manager nests the page fragments under this fragment's lifecycle.
        pagerAdapter = ChoiceStorePagerAdapter(childFragmentManager, request)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)
        requireView().findViewById<TabSegment>(R.id.tabSegment).setIndicatorWidthAdjustContent(false)
        requireView().findViewById<TabSegment>(R.id.tabSegment).setHasIndicator(false)
        requireView().findViewById<TabSegment>(R.id.tabSegment).setIsScale(false)
        requireView().findViewById<TabSegment>(R.id.tabSegment).setIndicatorColor(resources.getColor(R.color.color_333333))
        requireView().findViewById<TabSegment>(R.id.tabSegment).setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(requireActivity(), 15), QMUIDisplayHelper.dp2px(requireActivity(), 2)
        )
        requireView().findViewById<TabSegment>(R.id.tabSegment).setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        requireView().findViewById<TabSegment>(R.id.tabSegment).setDefaultSelectedColor(resources.getColor(R.color.color_333333))
        requireView().findViewById<TabSegment>(R.id.tabSegment).setMode(1)
        // Adds exactly two tabs, one per entry of the adapter's titles. Reading past that array's
        // size would throw, so this count must match it.
        for (i in 0 until 2) {
            val tab = TabSegment.Tab(pagerAdapter!!.titles[i])
            // The 14 dp size is converted to pixels for the tab text.
            tab.textSize = QMUIDisplayHelper.dp2px(requireActivity(), 14)
            requireView().findViewById<TabSegment>(R.id.tabSegment).addTab(tab)
        }

        // Ties tab selection and pager swiping together, so picking a tab changes the page and
        // swiping changes the tab.
        requireView().findViewById<TabSegment>(R.id.tabSegment).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager), false)
        requireView().findViewById<TabSegment>(R.id.tabSegment).addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener{
            override fun onTabSelected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        // Selecting tab 0 matches the pager's starting page set above.
        requireView().findViewById<TabSegment>(R.id.tabSegment).selectTab(0, true)
    }

    /**
     * Delivered on the main thread, so the tab views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<CouponNumBean>) {
        when (event.code) {
            EventCode.EVENT_STORE_COUPON_NUM -> {
                // Type 0 is the available-coupons tab and type 1 the unavailable one; any other
                // type is ignored. A num of 3, for example, gives a title ending in "(3)".
                when(event.data.type){
                    0 -> {
                        //可用优惠券
                        requireView().findViewById<TabSegment>(R.id.tabSegment).getTab(0).setText("可用优惠券(${event.data.num})")
                        // Without this call the tab strip keeps drawing the old title.
                        requireView().findViewById<TabSegment>(R.id.tabSegment).notifyDataChanged()
                    }
                    1 -> {
                        requireView().findViewById<TabSegment>(R.id.tabSegment).getTab(1).setText("不可用优惠券(${event.data.num})")
                        requireView().findViewById<TabSegment>(R.id.tabSegment).notifyDataChanged()
                    }
                }
            }
        }
    }

    /**
     * Returning true registers this fragment for EventBus, which onMessageEvent depends on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun refreshData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
