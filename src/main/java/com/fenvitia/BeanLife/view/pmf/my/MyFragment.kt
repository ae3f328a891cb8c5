/*
 * Builds the user's profile tab: it inflates a layout, wires click handlers that open other
 * activities, and fills the views with data from a presenter. After the view exists, a
 * MyPresenterImpl is built from the data source and this fragment, and the presenter reference
 * then arrives through setPresenter. Each time the fragment becomes visible, through onResume or
 * onHiddenChanged, refreshData asks the presenter for user details and order counts, which come
 * back through showUserDetail and showOrderCount. Most menu entries first check the session token
 * and open the login screen when it is null or empty. The loggedOut flag, shared by showLoggedOut
 * and showUserDetail, limits the profile reset to once per logged-out period.
 */
package com.fenvitia.BeanLife.view.pmf.my

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.data.bean.OrderNumBean
import com.fenvitia.BeanLife.data.bean.UserDetailBean
import com.fenvitia.BeanLife.view.browser.BrowserActivity
import com.fenvitia.BeanLife.view.login.LoginActivity
import com.fenvitia.BeanLife.view.msg.MessageActivity
import com.fenvitia.BeanLife.view.my.bank.BankCardActivity
import com.fenvitia.BeanLife.view.my.order.OrderActivity
import com.fenvitia.BeanLife.view.my.order.comment.WaitCommentActivity
import com.fenvitia.BeanLife.view.my.order.reject.RejectOrderActivity
import com.fenvitia.BeanLife.view.my.order.reserve.ReserveOrderActivity
import com.fenvitia.BeanLife.view.my.personal.PersonalActivity
import com.fenvitia.BeanLife.view.my.property.bean.BeanActivity
import com.fenvitia.BeanLife.view.my.property.collect.CollectActivity
import com.fenvitia.BeanLife.view.my.property.wallet.WalletActivity
import com.fenvitia.BeanLife.view.my.setting.SettingActivity
import com.fenvitia.BeanLife.view.pmf.my.coupon.CouponCenterActivity
import com.fenvitia.BeanLife.view.pmf.my.payOrder.PayOrderActivity
import com.fenvitia.BeanLife.view.pmf.my.contract.MyPresenter
import com.fenvitia.BeanLife.view.pmf.my.contract.MyView
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * Acts as the MyView side of the contract, so the presenter pushes results and states into it
 * through the override methods.
 */
class MyFragment : BaseFragment(), MyView {

    /**
     * Stays null until setPresenter is called, and refreshData does nothing while it is null.
     */
    private var presenter: MyPresenter? = null
    /**
     * Set by showLoggedOut and cleared by showUserDetail, so repeated logged-out reports reset the
     * views only once.
     */
    private var loggedOut = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pmf_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The instance is not kept here; the fragment gets its presenter only through
        // setPresenter.
        MyPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)
        // Both binders read from view!!, so they must run here, after the view has been created,
        // and not earlier.
        bindTitleClicks()
        bindMenuClicks()
    }

    /**
     * A fragment switched with show and hide gets no onResume when it is shown again, so this
     * callback reloads the data in that case.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload while the fragment is resumed but hidden behind another tab, since
        // onHiddenChanged covers the moment it is shown.
        if (!isHidden) {
            refreshData()
        }
    }

    private fun bindTitleClicks() {
        // The title text is cleared to an empty string.
        view!!.findViewById<TextView>(R.id.tv_title).text = ""
        view!!.findViewById<RelativeLayout>(R.id.rl_msg).clickListener {
            startActivity(MessageActivity::class.java)
        }
    }

    private fun bindMenuClicks() {
        // Each entry that needs an account repeats the same token check, using the current session
        // at click time rather than a cached state.
        view!!.findViewById<RelativeLayout>(R.id.cl_head).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(PersonalActivity::class.java)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.ll_balance).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(WalletActivity::class.java)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.ll_bean).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(BeanActivity::class.java)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.ll_star).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(CollectActivity::class.java)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.ll_coupon).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(CouponCenterActivity::class.java)
            }
        }

        view!!.findViewById<TextView>(R.id.tv_bank_card).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(BankCardActivity::class.java)
            }
        }

        view!!.findViewById<TextView>(R.id.tv_pay_order).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(PayOrderActivity::class.java)
            }
        }

        // The help center opens without a login check; BrowserActivity gets the page address under
        // the key links and the heading under the key title.
        view!!.findViewById<TextView>(R.id.tv_help_center).clickListener {
            val bundle = Bundle()
            bundle.putString("links", ConfigUtil.getHelpCenterUrl())
            bundle.putString("title", "帮助中心")
            startActivity(BrowserActivity::class.java, bundle)
        }

        view!!.findViewById<TextView>(R.id.tv_setting).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(SettingActivity::class.java)
            }
        }

        view!!.findViewById<TextView>(R.id.tv_order).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(OrderActivity::class.java)
            }
        }
        // The five order shortcuts map to different screens: the first opens ReserveOrderActivity,
        // the second and third open OrderActivity with checkPosition 1 and 2, the fourth opens
        // WaitCommentActivity and the fifth RejectOrderActivity.
        view!!.findViewById<RelativeLayout>(R.id.rl_order_1).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(ReserveOrderActivity::class.java)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_2).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                val bundle = Bundle()
                bundle.putInt("checkPosition", 1)
                startActivity(OrderActivity::class.java, bundle)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_3).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                val bundle = Bundle()
                bundle.putInt("checkPosition", 2)
                startActivity(OrderActivity::class.java, bundle)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_4).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(WaitCommentActivity::class.java)
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_order_5).clickListener {
            if (UserSessionStore.getInstance().token.isNullOrEmpty()) {
                openLoginPage()
            } else {
                startActivity(RejectOrderActivity::class.java)
            }
        }
    }

    /**
     * Builds the Intent by hand with an empty extras Bundle, rather than using the class-based
     * startActivity helper the other handlers use.
     */
    private fun openLoginPage() {
        val intent = Intent()
        intent.setClass(activity, LoginActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
    }

    /**
     * Safe to call before the presenter arrives, because it returns early instead of queuing the
     * request.
     */
    override fun refreshData() {
        if (presenter == null) {
            return
        }
        // The two loads are started one after the other, and each result updates its own views
        // through its own callback.
        presenter?.loadUserDetail()
        presenter?.loadOrderNum()
    }

    /**
     * Shows or hides the message dot over the message icon; GONE also frees the dot's layout
     * space.
     */
    fun setMsgDotVisible(visible: Boolean) {
        view!!.findViewById<View>(R.id.tv_msg_pot).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoggedOut() {
        // Reset the profile views only once until user details are shown again
        if (loggedOut) return
        loggedOut = true
        view!!.findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_name).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_card_time).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.icon_no_head)
        // Numeric fields show -- as a placeholder rather than zero, so a logged-out state is not
        // read as an empty account.
        view!!.findViewById<TextView>(R.id.tv_balance).text = "--"
        view!!.findViewById<TextView>(R.id.tv_bean).text = "--"
        view!!.findViewById<TextView>(R.id.tv_star).text = "--"
        view!!.findViewById<TextView>(R.id.tv_coupon).text = "--"
        // Both advertisement images are hidden, though the click handlers set earlier by
        // showUserDetail remain attached.
        view!!.findViewById<ImageView>(R.id.iv_qyk).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_gg).visibility = View.GONE
    }

    override fun showLoading(show: Boolean) {
        isShowLoading(view!!.findViewById<QMUILoadingView>(R.id.view_loading), show)
    }

    override fun showUserDetail(bean: UserDetailBean) {
        // Clearing the flag lets the next showLoggedOut reset the views again.
        loggedOut = false
        view!!.findViewById<TextView>(R.id.tv_login).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
        Glide.with(activity!!)
                .load(if (bean.user.avatar.startsWith(ConfigUtil.getImgUrl())) bean.user.avatar else ConfigUtil.getImgUrl()+bean.user.avatar)
                .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
                .into(view!!.findViewById<ImageView>(R.id.iv_head))

        view!!.findViewById<TextView>(R.id.tv_name).text = bean.user.name
                // The expiry is held as a string and parsed to an Int. For example, 0 or an empty
                // value hides the line and sets empty text, while a positive value shows it with
                // the value formatted by TimeUtils.getStrTime.
                val plat_member_expired_at = bean.user.plat_member_expired_at
        view!!.findViewById<TextView>(R.id.tv_card_time).text = if (!plat_member_expired_at.isNullOrEmpty() && plat_member_expired_at.toInt() > 0) {
            // Visibility is set inside the if expression, and the expression's last line gives the
            // text that is assigned.
            view!!.findViewById<TextView>(R.id.tv_card_time).visibility = View.VISIBLE
            "豆子会员" + TimeUtils.getStrTime(plat_member_expired_at) + "到期"
        } else {
            view!!.findViewById<TextView>(R.id.tv_card_time).visibility = View.GONE
            ""
        }

        view!!.findViewById<TextView>(R.id.tv_balance).text = bean.user.available_money
        view!!.findViewById<TextView>(R.id.tv_bean).text = bean.user.available_bean
        // The two counts are turned into strings because TextView.text would otherwise not take
        // the numeric values directly.
        view!!.findViewById<TextView>(R.id.tv_star).text = bean.user.keep_store_count.toString()
        view!!.findViewById<TextView>(R.id.tv_coupon).text = bean.user.coupon_count.toString()

        // The centre advertisement is shown only when its image path is non-empty, and its URL is
        // built with the same base-prefix rule as the avatar.
        if (bean.user.center_adv.isNullOrEmpty()) {
            view!!.findViewById<ImageView>(R.id.iv_qyk).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_qyk).visibility = View.VISIBLE
            Glide.with(activity!!)
                    .load(if (bean.user.center_adv.startsWith(ConfigUtil.getImgUrl())) bean.user.center_adv else ConfigUtil.getImgUrl()+bean.user.center_adv)
                    .apply(RequestOptions().placeholder(R.drawable.icon_no_img2).circleCrop())
                    .into(view!!.findViewById<ImageView>(R.id.iv_qyk))
        }
        // The listener is attached even when the image is hidden. It opens the browser only for a
        // target URL that starts with http, and a click on any other value does nothing.
        view!!.findViewById<ImageView>(R.id.iv_qyk).clickListener {
            if (!bean.user.center_adv_url.isNullOrEmpty() && bean.user.center_adv_url.startsWith("http")) {
                val bundle = Bundle()
                bundle.putString("links", bean.user.center_adv_url)
                startActivity(BrowserActivity::class.java, bundle)
            }
        }

        // The bottom advertisement follows the same rules as the centre one: it is hidden when
        // empty, the base URL is added when missing, and a click works only for an http target.
        if (bean.user.bottom_adv.isNullOrEmpty()) {
            view!!.findViewById<ImageView>(R.id.iv_gg).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_gg).visibility = View.VISIBLE
            Glide.with(activity!!)
                    .load(if (bean.user.bottom_adv.startsWith(ConfigUtil.getImgUrl())) bean.user.bottom_adv else ConfigUtil.getImgUrl()+bean.user.bottom_adv)
                    .apply(RequestOptions().placeholder(R.drawable.icon_no_img2).circleCrop())
                    .into(view!!.findViewById<ImageView>(R.id.iv_gg))
        }
        view!!.findViewById<ImageView>(R.id.iv_gg).clickListener {
            if (!bean.user.bottom_adv_url.isNullOrEmpty() && bean.user.bottom_adv_url.startsWith("http")) {
                val bundle = Bundle()
                bundle.putString("links", bean.user.bottom_adv_url)
                startActivity(BrowserActivity::class.java, bundle)
            }
        }
    }

    override fun showOrderCount(bean: OrderNumBean) {
        // The first order badge is always cleared and hidden, whatever the counts are.
        view!!.findViewById<TextView>(R.id.tv_order_num1).text = ""
        view!!.findViewById<TextView>(R.id.tv_order_num1).visibility = View.GONE
        // Each badge follows one rule: a count from 1 to 99 is shown as is, 100 or more is shown
        // as 99+, and zero or less clears and hides the badge. For example, 7 shows 7, 150 shows
        // 99+ and 0 hides it.
        if (bean.user_goods.wait_pay > 0) {
            if (bean.user_goods.wait_pay < 100) {
                view!!.findViewById<TextView>(R.id.tv_order_num2).text = bean.user_goods.wait_pay.toString()
            } else {
                view!!.findViewById<TextView>(R.id.tv_order_num2).text = "99+"
            }
            view!!.findViewById<TextView>(R.id.tv_order_num2).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_order_num2).text = ""
            view!!.findViewById<TextView>(R.id.tv_order_num2).visibility = View.GONE
        }
        // Waiting-to-receive orders feed the third badge, with the same capping at 99+.
        if (bean.user_goods.wait_receive > 0) {
            if (bean.user_goods.wait_receive < 100) {
                view!!.findViewById<TextView>(R.id.tv_order_num3).text = bean.user_goods.wait_receive.toString()
            } else {
                view!!.findViewById<TextView>(R.id.tv_order_num3).text = "99+"
            }
            view!!.findViewById<TextView>(R.id.tv_order_num3).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_order_num3).text = ""
            view!!.findViewById<TextView>(R.id.tv_order_num3).visibility = View.GONE
        }
        // Waiting-for-review orders feed the fourth badge.
        if (bean.user_goods.wait_assess > 0) {
            if (bean.user_goods.wait_assess < 100) {
                view!!.findViewById<TextView>(R.id.tv_order_num4).text = bean.user_goods.wait_assess.toString()
            } else {
                view!!.findViewById<TextView>(R.id.tv_order_num4).text = "99+"
            }
            view!!.findViewById<TextView>(R.id.tv_order_num4).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_order_num4).text = ""
            view!!.findViewById<TextView>(R.id.tv_order_num4).visibility = View.GONE
        }
        // After-sale orders feed the fifth badge.
        if (bean.user_goods.after_sale > 0) {
            if (bean.user_goods.after_sale < 100) {
                view!!.findViewById<TextView>(R.id.tv_order_num5).text = bean.user_goods.after_sale.toString()
            } else {
                view!!.findViewById<TextView>(R.id.tv_order_num5).text = "99+"
            }
            view!!.findViewById<TextView>(R.id.tv_order_num5).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_order_num5).text = ""
            view!!.findViewById<TextView>(R.id.tv_order_num5).visibility = View.GONE
        }
    }

    /**
     * Called by the presenter side of the contract; refreshData requests data only once this has
     * set a non-null value.
     */
    override fun setPresenter(p: MyPresenter?) {
        this.presenter = p
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
