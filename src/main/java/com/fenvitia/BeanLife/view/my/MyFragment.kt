/*
 * Builds the personal-center screen inside MainActivity. onViewCreated creates a presenter, then
 * initHeader and initMenu attach click handlers that open other activities or show toasts, fill
 * the order badges and a horizontal card list, and finally set up an overlay panel through
 * initPersonalDialog. Tapping the title slides the panel cl_personal_dialog in and hides the
 * host's bottom navigation. Each way of leaving the panel slides it out and restores the
 * navigation, and some also switch the host's tab after 100 ms. The contract callbacks forward
 * refresh to the presenter and toggle the error and loading views, and every cast to MainActivity
 * requires that activity as host.
 */
package com.fenvitia.BeanLife.view.my

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.msg.MessageActivity
import com.fenvitia.BeanLife.view.my.bank.BankCardActivity
import com.fenvitia.BeanLife.view.my.order.OrderActivity
import com.fenvitia.BeanLife.view.my.order.reject.RejectOrderActivity
import com.fenvitia.BeanLife.view.my.order.reserve.ReserveOrderActivity
import com.fenvitia.BeanLife.view.my.personal.PersonalActivity
import com.fenvitia.BeanLife.view.my.property.bean.BeanActivity
import com.fenvitia.BeanLife.view.my.property.collect.CollectActivity
import com.fenvitia.BeanLife.view.my.property.earnings.EarningsActivity
import com.fenvitia.BeanLife.view.my.property.wallet.WalletActivity
import com.fenvitia.BeanLife.view.my.setting.SettingActivity
import com.fenvitia.BeanLife.view.my.vipCard.VipCardActivity
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import kotlinx.android.synthetic.main.activity_main.main_navigation
import kotlinx.android.synthetic.main.fragment_my.*

class MyFragment : BaseFragment(), MyContract.MyView {

    // This is filled only through setPresenter, and refreshData uses a safe call, so a refresh
    // does nothing while it is null.
    private var presenter: MyContract.MyPresenter? = null
    // It is kept as a field because initPersonalDialog fills it with data and attaches the item
    // listener after handing it to dialogRecyclerView.
    private var dialogAdapter: DialogAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The new presenter is not stored here; the presenter field changes only when setPresenter
        // is called.
        MyPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)

        // Both init methods read synthetic view properties, so they must run after the layout is
        // inflated, which is why they are called here and not in onCreateView.
        initHeader()
        initMenu()
    }

    private fun initHeader() {
        tv_title.text = "个人中心"
        // Zero ids leave the left, top and bottom drawables empty, so only a right-hand icon is
        // drawn next to the title.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_xl_wd, 0)

        rl_msg.clickListener {
            startActivity(MessageActivity::class.java)
        }
    }

    private fun initMenu() {

        cl_head.clickListener {
            startActivity(PersonalActivity::class.java)
        }

        tv_card.clickListener {
            ToastUtils.showShort("权益卡")
        }

        ll_earn.clickListener {
            startActivity(EarningsActivity::class.java)
        }

        ll_balance.clickListener {
            startActivity(WalletActivity::class.java)
        }

        ll_bean.clickListener {
            startActivity(BeanActivity::class.java)
        }

        // The int extra checkPosition is read by the opened activity; here it is 1.
        ll_star.clickListener {
            val bundle = Bundle()
            bundle.putInt("checkPosition", 1)
            startActivity(CollectActivity::class.java, bundle)
        }

        // Without a bundle OrderActivity gets no checkPosition, while rows 2, 3 and 4 below pass
        // 1, 2 and 3.
        tv_order.clickListener {
            startActivity(OrderActivity::class.java)
        }

        rl_order_1.clickListener {
            startActivity(ReserveOrderActivity::class.java)
        }
        rl_order_2.clickListener {
            val bundle = Bundle()
            bundle.putInt("checkPosition", 1)
            startActivity(OrderActivity::class.java, bundle)
        }
        rl_order_3.clickListener {
            val bundle = Bundle()
            bundle.putInt("checkPosition", 2)
            startActivity(OrderActivity::class.java, bundle)
        }

        rl_order_4.clickListener {
            val bundle = Bundle()
            bundle.putInt("checkPosition", 3)
            startActivity(OrderActivity::class.java, bundle)
        }

        rl_order_5.clickListener {
            startActivity(RejectOrderActivity::class.java)
        }

        cl_vip_card.clickListener {
            startActivity(VipCardActivity::class.java)
        }

        tv_bank_card.clickListener {
            startActivity(BankCardActivity::class.java)
        }

        tv_help_center.clickListener {
            ToastUtils.showShort("帮助中心")
        }

        tv_customer_service.clickListener {
            ToastUtils.showShort("在线客服")
        }

        tv_setting.clickListener {
            startActivity(SettingActivity::class.java)
        }

        // The badge texts are fixed here and not taken from the presenter; the first badge is
        // hidden and the other four are shown.
        tv_order_num1.text = ""
        tv_order_num2.text = "1"
        tv_order_num3.text = "9"
        tv_order_num4.text = "99"
        tv_order_num5.text = "99+"
        tv_order_num1.visibility = View.GONE
        tv_order_num2.visibility = View.VISIBLE
        tv_order_num3.visibility = View.VISIBLE
        tv_order_num4.visibility = View.VISIBLE
        tv_order_num5.visibility = View.VISIBLE

        // 0..4 is inclusive, so the card list gets five items.
        val list = ArrayList<String>()
        for (i in 0..4){
            list.add("")
        }

        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        recyclerView.layoutManager = layoutManager

        val adapter = CardAdapter(list)
        adapter.setOnCardClickListener(object : CardAdapter.OnCardClickListener{
            override fun onCardClick(position: Int) {
                // The position comes from CardAdapter, so with this list it ranges from 0 to 4.
                ToastUtils.showShort("点击卡片: $position")
            }
        })
        recyclerView.adapter = adapter

        // This is called last, after the header and menu handlers are in place.
        initPersonalDialog()
    }

    private fun initPersonalDialog() {
        // showPersonalDialog acts only while the panel is GONE, so tapping the title again while
        // the panel is open does nothing.
        tv_title.clickListener {
            showPersonalDialog()
        }

        // The back row only closes the panel, with a 300 ms slide, and leaves the current tab
        // unchanged.
        ll_back.clickListener {
            (activity as MainActivity).main_navigation.visibility = View.VISIBLE
            QMUIViewHelper.slideOut(cl_personal_dialog, 300, null, true, QMUIDirection.BOTTOM_TO_TOP)
        }

        // This row closes the panel faster, in 100 ms, and then selects tab 0.
        cl_personal.clickListener {
            (activity as MainActivity).main_navigation.visibility = View.VISIBLE
            QMUIViewHelper.slideOut(cl_personal_dialog, 100, null, true, QMUIDirection.BOTTOM_TO_TOP)

            // The 100 ms delay equals the slide-out duration, so the tab switch happens as the
            // animation ends. Handler() binds to the current thread's looper, which is the main
            // thread here.
            val handler = Handler()
            handler.postDelayed({
                (activity as MainActivity).selectTab(0)
            },100)
        }

        dialogRecyclerView.layoutManager = LinearLayoutManager(getActivity())

        // getActivity()!! throws if the fragment is not attached, but here it runs during
        // onViewCreated.
        dialogAdapter = DialogAdapter(getActivity()!!)
        dialogRecyclerView.adapter = dialogAdapter
        // Load-more is turned off, so the list shows only what setDatas supplies.
        dialogRecyclerView.setLoadMoreEnable(false)

        val list = ArrayList<Any>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")

        // Five entries give the panel five rows.
        dialogAdapter!!.setDatas(list)

        dialogAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<Any> {
            override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, view: View?, item: Any?) {
                // A null item is ignored, so only rows with data close the panel and select tab 1
                // after the same 100 ms delay.
                if (item == null) return

                (activity as MainActivity).main_navigation.visibility = View.VISIBLE
                QMUIViewHelper.slideOut(cl_personal_dialog, 100, null, true, QMUIDirection.BOTTOM_TO_TOP)

                val handler = Handler()
                handler.postDelayed({
                    (activity as MainActivity).selectTab(1)
                },100)
            }
        })
    }

    // Slides the personal dialog in and hides the bottom navigation while it is shown
    private fun showPersonalDialog() {
        // The guard keeps the slide-in from replaying and the navigation from being hidden again
        // while the panel is already visible.
        if (cl_personal_dialog.visibility == View.GONE) {
            (activity as MainActivity).main_navigation.visibility = View.GONE
            QMUIViewHelper.slideIn(cl_personal_dialog, 300, null, true, QMUIDirection.TOP_TO_BOTTOM)
        }
    }

    private fun onDialogClosed(){

    }

    // This is the only place the presenter field is assigned, and a null argument clears it.
    override fun setPresenter(presenter: MyContract.MyPresenter?) {
        this.presenter = presenter
    }

    override fun onLazyLoad() {

    }

    override fun refreshData() {
        presenter?.refresh()
    }

    override fun showErrorView() {
        error_view.visibility = View.VISIBLE
    }

    override fun showLoading(show: Boolean) {
        // This delegates to the base fragment's isShowLoading with the view_loading view and the
        // requested state.
        isShowLoading(view_loading, show)
    }

    override fun reload() {
        onDialogClosed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
