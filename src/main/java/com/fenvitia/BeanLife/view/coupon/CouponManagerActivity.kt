/*
 * Hosts a four-tab coupon list in which a ViewPager of NewCouponFragment pages is paired with a
 * TabSegment, and toolbar buttons switch the visible page in and out of an edit mode. onCreate
 * builds the presenter, then initToolbar reads the launch type and wires the manage, delete and
 * record controls, and initViewPager attaches the adapter, tabs and page listener and then asks
 * for the tab counts. Deleting gathers the ids of selected coupons on the current page and hands
 * them to the presenter. onDeleteSuccess and the EventBus refresh event both re-fetch the counts
 * and reload every page.
 */
package com.fenvitia.BeanLife.view.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponCountBean
import com.fenvitia.BeanLife.data.bean.NewCouponBean
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.coupon.detail.CouponManagerAdapter
import com.fenvitia.BeanLife.view.coupon.pages.NewCouponFragment
import com.fenvitia.BeanLife.view.pmf.my.coupon.record.CouponUseRecordActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponManagerActivity : BaseActivity(), CouponContract.CouponView {

    /**
     * Delegates to bindPresenter, which fills the field below. Every presenter call in this class
     * uses ?., so those calls do nothing until this has run.
     */
    override fun setPresenter(presenter: CouponContract.CouponPresenterContract?) = bindPresenter(presenter)

    private var presenter: CouponContract.CouponPresenterContract? = null

    private var adapter: CouponManagerAdapter? = null

    /**
     * Index of the visible page. It is seeded from the "checkPosition" extra and updated in
     * onPageSelected.
     */
    private var currentPosition = 0
    //是否是编辑优惠卷状态UI
    private var isEditing = false

    companion object {
        /**
         * Intent extra key read in initToolbar. Its int value picks the back behaviour in
         * onBackPressed.
         */
        var fromTypeKey = "fromType"
    }

    /**
     * 0 just finishes and 1 returns to MainActivity. Any other value makes onBackPressed do
     * nothing.
     */
    private var fromType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_manager)
        // The created object is not kept here; the presenter field is filled only through
        // setPresenter.
        CouponPresenter(DataSourceImp.getInstance() as BeanApi, this)

        // initToolbar must run before any back press, because it is where fromType is read.
        initToolbar()
        initViewPager()
    }

    override fun onBackPressed() {
        // For fromType 1, an EVENT_CHANGE_MY_FRAGMENT message carrying 1 is posted first.
        // MainActivity is then started with FLAG_ACTIVITY_CLEAR_TOP, which drops activities above
        // an existing MainActivity instance, and this screen finishes.
        when (fromType) {
            0 -> finish()
            1 -> {
                EventBusUtils.post(EventMessage<Int>(EventCode.EVENT_CHANGE_MY_FRAGMENT, 1))
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initToolbar() {
        fromType = intent.getIntExtra(fromTypeKey, 0)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "优惠券"
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.clickListener {
            onBackPressed()
        }
        val btRight: Button = findViewById(R.id.bt_right)
        btRight.visibility = View.VISIBLE
        btRight.text = "管理"
        // Toggles on isEditing. Entering edit mode shows the delete button, hides the record link,
        // relabels the button and makes the current page's adapter editable; leaving reverses all
        // four. Only the visible page is touched.
        findViewById<Button>(R.id.bt_right).clickListener {
            if (isEditing) {
                isEditing = false

                findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_view_record).visibility = View.VISIBLE
                findViewById<Button>(R.id.bt_right).text = "管理"

                (adapter?.getItem(findViewById<ViewPager>(R.id.viewPager).currentItem) as NewCouponFragment).getAdapter()?.setEditable(false)
            } else {
                isEditing = true

                findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_view_record).visibility = View.GONE
                findViewById<Button>(R.id.bt_right).text = "完成"

                (adapter?.getItem(findViewById<ViewPager>(R.id.viewPager).currentItem) as NewCouponFragment).getAdapter()?.setEditable(true)

            }
        }
        findViewById<TextView>(R.id.tv_delete).clickListener {
            // The current page's adapter data is cast to an ArrayList of NewCouponBean. Each bean
            // holds a coupon list whose items carry the localSelect flag.
            var list: ArrayList<NewCouponBean> = (adapter?.getItem(findViewById<ViewPager>(R.id.viewPager).currentItem) as NewCouponFragment).getAdapter()?.data as ArrayList<NewCouponBean>
            val sb = StringBuilder()
            // Builds a comma-separated id string. For example, selected ids 7 and 9 give "7,9,",
            // and the substring below cuts the trailing comma to "7,9".
            list.forEach { data ->
                data.coupon.forEach {
                    if (it.localSelect) {
                        sb.append(it.id).append(",")
                    }
                }
            }
            // The string is blank only when no coupon is selected. In that case the presenter is
            // not called.
            if (sb.toString().isBlank())
                ToastUtils.showShort("亲，还没有选中要删除的优惠券")
            else {
                LogUtils.a("coupon_id=${sb.toString().substring(0, sb.length - 1)}")
                presenter?.deleteCoupons(sb.toString().substring(0, sb.length - 1))
            }
        }
        findViewById<LinearLayout>(R.id.ll_view_record).clickListener {
            startActivity(CouponUseRecordActivity::class.java)
        }
    }

    /**
     * 改变编辑模式, 并设置当前Fragment的编辑状态
     */
    fun setEditMode(manageMode: Boolean) {
        isEditing = false

        // A true argument means leaving edit mode: the normal toolbar is restored and the page
        // becomes non-editable. False shows the delete controls and makes the page editable.
        if (manageMode) {
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_view_record).visibility = View.VISIBLE
            findViewById<Button>(R.id.bt_right).text = "管理"
        } else {
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_view_record).visibility = View.GONE
            findViewById<Button>(R.id.bt_right).text = "完成"
        }

        // Looks up the fragment for whichever page is current when this runs.
        var fragment = adapter?.getItem(findViewById<ViewPager>(R.id.viewPager).currentItem) as NewCouponFragment

        fragment.getAdapter()?.setEditable(!manageMode)
    }

    private fun initViewPager() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // Starting tab, defaulting to 0 when the extra is absent.
            currentPosition = bundle.getInt("checkPosition", 0)
        }
        adapter = CouponManagerAdapter(supportFragmentManager)
        val viewPager:ViewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        viewPager.setCurrentItem(currentPosition, false)
        // With four pages, a limit of 5 keeps every page attached rather than destroying pages
        // that scroll off screen.
        viewPager.offscreenPageLimit = 5

        val context: Context = this
        val tabSegment = findViewById<TabSegment>(R.id.tabSegment)
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(context, R.color.colorMain))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(context,0), QMUIDisplayHelper.dp2px(context,0))

        //设置默认和选择了的文字颜色
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(context, R.color.color_787878))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(context, R.color.colorMain))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(context,13))
        tabSegment.setIsScale(false)
        tabSegment.setMode(0)
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(context,30))
        // Creates exactly four tabs, so adapter.getTitles() must hold at least four entries. The
        // count text is filled in later by updateTabCounts.
        for (i in 0..3) {
            val tab = TabSegment.Tab(adapter!!.getTitles()[i])
            tab.setContentLeft(QMUIDisplayHelper.dp2px(context,25))
            tabSegment.addTab(tab)
        }

        tabSegment.setupWithViewPager(viewPager, false)

        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {

            }
        })
        // Selects the same tab as the page chosen at setCurrentItem, so the tab row and the pager
        // start in agreement.
        tabSegment.selectTab(currentPosition, true)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Any page change drops edit mode on the newly current page and resets the toolbar
            // before the position is recorded.
            override fun onPageSelected(position: Int) {
                setEditMode(true)
                currentPosition = position
            }
        })

        //获取优惠券数量
        presenter?.fetchCouponCounts()
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        val code = event.code
        when (code) {
            // Only this code is handled; events with any other code are ignored.
            EventCode.EVENT_REFRESH_COUPON_COUNT -> refreshAllFragments()
        }
    }

    /**
     * 刷新所有Fragment数据
     */
    private fun refreshAllFragments() {
        //刷新优惠券数量（Tab标题的数量）
        presenter?.fetchCouponCounts()
        //刷新所有的Fragment
        for (i in 0..3) {
            (adapter?.getItem(i) as NewCouponFragment).refreshData()
        }
    }

    /**
     * After a delete, counts and all four pages are reloaded. A removed coupon therefore
     * disappears from every tab, not just the current one.
     */
    override fun onDeleteSuccess() {
        ToastUtils.showShort("删除成功")
        refreshAllFragments()
    }

    /**
     * Each bean's type maps to the tab with the same index, with its number appended. For example,
     * type 1 with number 4 sets tab 1 to "满减券(4)". Unknown types are skipped, and an empty list
     * leaves the titles unchanged.
     */
    override fun updateTabCounts(beans: ArrayList<CouponCountBean>) {
        if (beans.isNotEmpty()) {
            beans.forEach {
                when (it.type) {
                    0// 全部
                    -> findViewById<TabSegment>(R.id.tabSegment).updateTabText(0, "全部(${it.number})")
                    1// 满减券
                    -> findViewById<TabSegment>(R.id.tabSegment).updateTabText(1, "满减券(${it.number})")
                    2// 折扣券
                    -> findViewById<TabSegment>(R.id.tabSegment).updateTabText(2, "折扣券(${it.number})")
                    3 // 商品兑换券
                    -> findViewById<TabSegment>(R.id.tabSegment).updateTabText(3, "商品兑换券(${it.number})")
                }
            }
        }
    }

    /**
     * Returning true asks BaseActivity to register this screen on EventBus, which onMessageEvent
     * depends on.
     */
    override fun isRegisterEventBus() = true

    /**
     * Stores the presenter, replacing any earlier one. The deleteCoupons and fetchCouponCounts
     * calls go to whatever is stored here.
     */
    fun bindPresenter(presenter: CouponContract.CouponPresenterContract?) {
        this.presenter = presenter
    }
}
