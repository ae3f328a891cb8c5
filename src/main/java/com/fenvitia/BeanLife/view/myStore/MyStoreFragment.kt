/*
 * Hosts a store dashboard screen: its shortcut rows and buttons open other activities or show
 * toasts, and its title opens a personal panel that slides over the screen. onViewCreated builds a
 * presenter, then setupHeader and setupMenu wire every click; setupMenu calls setupDialog last,
 * which wires the panel and its list. While the panel is visible the host MainActivity's bottom
 * navigation is hidden, and each way of closing the panel shows it again. Every view lookup uses
 * view!!, so these methods must run only while the fragment's view exists.
 */
package com.fenvitia.BeanLife.view.myStore

import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.msg.MessageActivity
import com.fenvitia.BeanLife.view.my.DialogAdapter
import com.fenvitia.BeanLife.view.my.property.bean.BeanActivity
import com.fenvitia.BeanLife.view.my.property.earnings.EarningsActivity
import com.fenvitia.BeanLife.view.my.property.wallet.WalletActivity
import com.fenvitia.BeanLife.view.myStore.goods.add.AddGoodsActivity
import com.fenvitia.BeanLife.view.myStore.goods.sell.ManageSellGoodsActivity
import com.fenvitia.BeanLife.view.myStore.marketing.coupon.StoreCouponActivity
import com.fenvitia.BeanLife.view.myStore.order.StoreOrderActivity
import com.fenvitia.BeanLife.view.myStore.order.reject.StoreRejectOrderActivity
import com.fenvitia.BeanLife.view.myStore.order.reserve.StoreReserveOrderActivity
import com.fenvitia.BeanLife.view.myStore.property.monthSells.MonthSellsActivity
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * Must be attached to a MainActivity, because the panel code casts activity to it to reach the
 * bottom navigation and switch tabs; any other host throws ClassCastException.
 */
class MyStoreFragment : BaseFragment(), MyStoreContract.MyStoreView {

    /**
     * Filled only through setPresenter; while it is null, refreshData returns without loading.
     */
    private var presenter: MyStoreContract.MyStorePresenter? = null
    /**
     * Assigned in setupDialog, so reading it before setupMenu has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DialogAdapter

    override fun setPresenter(presenter: MyStoreContract.MyStorePresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new presenter gets this view but is not stored here, so the presenter field stays
        // null until setPresenter is called with it.
        MyStorePresenterImpl(DataSourceImp.getInstance(), this)
        setupHeader()
        setupMenu()
    }

    /**
     * The title text set here is also the tap target that setupDialog uses to open the panel.
     */
    private fun setupHeader() {
        view!!.findViewById<TextView>(R.id.tv_title).text = "我的店铺"
        view!!.findViewById<LinearLayout>(R.id.ll_manage).clickListener { ToastUtils.showShort("店铺管理") }
        view!!.findViewById<ImageView>(R.id.iv_right).clickListener { startActivity(MessageActivity::class.java) }
    }

    private fun setupMenu() {
        //邀请
        view!!.findViewById<View>(R.id.view_invite).clickListener { ToastUtils.showShort("复制") }
        // The earnings, balance, bean and monthly-sales rows each open their activity with no
        // extras.
        view!!.findViewById<LinearLayout>(R.id.ll_earn).clickListener { startActivity(EarningsActivity::class.java) }
        view!!.findViewById<LinearLayout>(R.id.ll_balance).clickListener { startActivity(WalletActivity::class.java) }
        view!!.findViewById<LinearLayout>(R.id.ll_bean).clickListener { startActivity(BeanActivity::class.java) }
        view!!.findViewById<LinearLayout>(R.id.ll_sell).clickListener {
            startActivity(
                MonthSellsActivity::class.java
            )
        }
        //order
        view!!.findViewById<RelativeLayout>(R.id.rl_order_1).clickListener {
            startActivity(
                StoreReserveOrderActivity::class.java
            )
        }
        // Order rows 2, 3 and 4 share StoreOrderActivity and differ only by the "type" extra (1, 2
        // or 3); rows 1 and 5 open their own activities with no extras.
        view!!.findViewById<RelativeLayout>(R.id.rl_order_2).clickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            startActivity(StoreOrderActivity::class.java, bundle)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_3).clickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            startActivity(StoreOrderActivity::class.java, bundle)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_4).clickListener {
            val bundle = Bundle()
            bundle.putInt("type", 3)
            startActivity(StoreOrderActivity::class.java, bundle)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_5).clickListener { startActivity(StoreRejectOrderActivity::class.java) }
        //goods
        view!!.findViewById<LinearLayout>(R.id.ll_chushou).clickListener { startActivity(ManageSellGoodsActivity::class.java) }
        view!!.findViewById<LinearLayout>(R.id.ll_xiajia).clickListener { startActivity(ManageSellGoodsActivity::class.java) }
        view!!.findViewById<LinearLayout>(R.id.ll_bianji).clickListener { startActivity(ManageSellGoodsActivity::class.java) }
        view!!.findViewById<LinearLayout>(R.id.ll_add).clickListener { startActivity(AddGoodsActivity::class.java) }

        view!!.findViewById<TextView>(R.id.bt_coupon).clickListener {
            startActivity(
                StoreCouponActivity::class.java
            )
        }
        view!!.findViewById<TextView>(R.id.bt_fans).clickListener { ToastUtils.showShort("去邀请") }
        view!!.findViewById<TextView>(R.id.bt_vip).clickListener { ToastUtils.showShort("去开通") }
        //订单红点数量 mock
        view!!.findViewById<TextView>(R.id.tv_order_num1).text = ""
        view!!.findViewById<TextView>(R.id.tv_order_num2).text = "1"
        view!!.findViewById<TextView>(R.id.tv_order_num3).text = "9"
        view!!.findViewById<TextView>(R.id.tv_order_num4).text = "99"
        view!!.findViewById<TextView>(R.id.tv_order_num5).text = "99+"
        // Badge 1 is hidden and badges 2 to 5 shown, each with the text set just above.
        view!!.findViewById<TextView>(R.id.tv_order_num1).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_order_num2).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_order_num3).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_order_num4).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_order_num5).visibility = View.VISIBLE
        // Runs last, so the panel wiring only exists once setupMenu has completed.
        setupDialog()
    }

    private fun setupDialog() {
        // Tapping the title is how the panel opens; showPersonalDialog ignores taps unless the
        // panel is GONE.
        view!!.findViewById<TextView>(R.id.tv_title).clickListener {
            showPersonalDialog()
        }
        // Back closes the panel by sliding it up over 300 ms and shows the bottom navigation first
        // so it is visible again as the panel leaves.
        view!!.findViewById<LinearLayout>(R.id.ll_back).clickListener {
            val bottomNavigationView =
                (activity as MainActivity).findViewById<BottomNavigationView>(R.id.main_navigation)
            bottomNavigationView.visibility = View.VISIBLE
            QMUIViewHelper.slideOut(
                view!!.findViewById(R.id.cl_personal_dialog),
                300,
                null,
                true,
                QMUIDirection.BOTTOM_TO_TOP
            )
        }

        // Closes the panel with a 100 ms slide, then switches MainActivity to tab 0.
        view!!.findViewById<ConstraintLayout>(R.id.cl_personal).clickListener {
            val bottomNavigationView =
                (activity as MainActivity).findViewById<BottomNavigationView>(R.id.main_navigation)
            bottomNavigationView.visibility = View.VISIBLE
            QMUIViewHelper.slideOut(
                view!!.findViewById(R.id.cl_personal_dialog),
                100,
                null,
                true,
                QMUIDirection.BOTTOM_TO_TOP
            )
            // The 100 ms delay matches the slide duration so the tab changes after the panel has
            // left; the lambda reads activity when it runs, not when it is posted.
            Handler().postDelayed({ (activity as MainActivity).switchTab(0) }, 100)
        }

        val dialogRecyclerView =
            view!!.findViewById<RefreshRecyclerView>(R.id.dialogRecyclerView)
        // Rows are stacked vertically with a LinearLayoutManager built on the host activity.
        dialogRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        adapter = DialogAdapter(activity!!)
        dialogRecyclerView.adapter = adapter
        // Load-more is off, so the list shows only the items set below and never requests more.
        dialogRecyclerView.setLoadMoreEnable(false)
        // Five entries give the adapter five rows.
        val cats = ArrayList<Any>()
        cats.add("")
        cats.add("")
        cats.add("")
        cats.add("")
        cats.add("")
        adapter.datas = cats
        // A row click with a null item does nothing; otherwise it hides the panel the same way as
        // cl_personal but then switches to tab 1.
        adapter.setOnItemClickListener { viewHolder, position, itemView, obj ->
            if (obj == null) return@setOnItemClickListener
            val bottomNavigationView =
                (activity as MainActivity).findViewById<BottomNavigationView>(R.id.main_navigation)
            bottomNavigationView.visibility = View.VISIBLE
            QMUIViewHelper.slideOut(
                view!!.findViewById(R.id.cl_personal_dialog),
                100,
                null,
                true,
                QMUIDirection.BOTTOM_TO_TOP
            )
            Handler().postDelayed({ (activity as MainActivity).switchTab(1) }, 100)
        }
    }

    /**
     * Hides the bottom navigation and slides the panel down from the top over 300 ms, only when
     * the panel is currently GONE.
     */
    private fun showPersonalDialog() {
        if (view!!.findViewById<ConstraintLayout>(R.id.cl_personal_dialog).visibility == View.GONE) {
            val bottomNavigationView =
                (activity as MainActivity).findViewById<BottomNavigationView>(R.id.main_navigation)
            bottomNavigationView.visibility = View.GONE
            QMUIViewHelper.slideIn(
                view!!.findViewById(R.id.cl_personal_dialog),
                300,
                null,
                true,
                QMUIDirection.TOP_TO_BOTTOM
            )
        }
    }

    /**
     * Delegates to the presenter's loadData, doing nothing until a presenter has been set.
     */
    override fun refreshData() {
        if (presenter == null) return
        presenter!!.loadData()
    }

    /**
     * Only makes error_view visible; hideError leaves it as it is.
     */
    override fun showError() {
        view!!.findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE
    }

    /**
     * Passes the view_loading widget and the flag to the base class helper isShowLoading.
     */
    override fun showLoading(show: Boolean) {
        isShowLoading(view!!.findViewById<QMUILoadingView>(R.id.view_loading), show)
    }

    /**
     * Forwards to onRetry, which has no body, so a retry request starts no load.
     */
    override fun retryLoad() {
        onRetry()
    }

    private fun onRetry() {

    }

    override fun hideError() {

    }

    /**
     * Only calls super; the listeners set on the old view are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
