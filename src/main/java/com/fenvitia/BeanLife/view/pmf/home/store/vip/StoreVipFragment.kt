/*
 * Renders a store's membership screen and submits membership actions through a presenter. onResume
 * and onHiddenChanged call refreshData, which asks the presenter for card data. The presenter
 * answers either with showLoggedOutCard or with onVipInfoLoaded, whose type picks one of three
 * layouts. Each layout toggles the same phone, verification-code, card-list, agreement and benefit
 * views, so every layout must set the visibility of each of these. The flags cardLoaded and
 * pendingSendCode carry a verification-code request across a trip to LoginActivity. Order results
 * come back through onOrderCreated, which either refreshes the screen or opens the payment screen.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.vip

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.StoreVipBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.login.LoginActivity
import com.fenvitia.BeanLife.view.login.userAgreement.UserAgreementActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.PayCenterActivity
import com.fenvitia.BeanLife.view.pmf.home.store.vip.contract.StoreVipPresenter
import com.fenvitia.BeanLife.view.pmf.home.store.vip.contract.StoreVipView
import kotlinx.android.synthetic.main.fragment_pmf_store_vip.*

class StoreVipFragment : BaseFragment(), StoreVipView {

    // Assigned only through setPresenter; every call below goes through it, some with ?. and some
    // with !!.
    private var presenter: StoreVipPresenter? = null

    // True while the logged-out layout is shown. It blocks submitForm, sends code taps to login
    // instead, and is cleared on the next onVipInfoLoaded.
    private var cardLoaded = false
    // Set when a code tap is made in the logged-out layout, so that the code request is sent after
    // the next data load, once login has happened.
    private var pendingSendCode = false
    // True only for the type 2 list layout; submitForm then requires a chosen card.
    private var needCardSelect = false
    // Mirrors setRequesting from the presenter; code taps are ignored while it is true.
    private var requesting = false
    // Nulled in onPause. Each place that starts a code request first rebuilds it when it is null.
    private var codeTimer: PhoneCodeCountDownTimer? = null
    private var vipAdapter: VipCardAdapter? = null
    private var benefitAdapter: VipBenefitAdapter? = null
    // Sent with both loadVipInfo and openVipCard; it stays empty if setCardId is never called.
    private var cardId = ""
    // Used only for the background image of the logged-out card.
    private var cardImage = ""
    // Filled by a tap on a list item or by showMemberCard. Each layout method except the member
    // layout resets it to empty.
    private var selectedCardId = ""
    // Set only by a tap on a list item; onOrderCreated passes it to the payment screen.
    private var selectedPrice = ""
    // Picks which text the exit dialog shows.
    private var isFirstExitTip = true

    override fun setPresenter(presenter: StoreVipPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pmf_store_vip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built here, before initViews, so the presenter must exist before any
        // click can reach it.
        StoreVipPresenterImpl(DataSourceImp.getInstance(), this)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Restores the code button, because onPause cancels a countdown that may have left the
        // button disabled mid-count.
        tv_code.text = "获取验证码"
        tv_code.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Cancels a running countdown, so it cannot keep updating tv_code while the fragment is
        // paused.
        codeTimer?.cancel()
        codeTimer = null
    }

    fun setCardId(id: String) {
        cardId = id
    }

    fun setCardImage(str: String) {
        cardImage = str
    }

    // Validates whichever phone entry is visible and calls openVipCard. The input fields are
    // cleared only after a call is made; a failed check returns first, so the typed text stays.
    fun submitForm() {
        // In the logged-out layout nothing is submitted; the user must log in first.
        if (cardLoaded) return
        // Editable phone row: needs an 11-character phone number, a 6-character code and, for the
        // list layout, a chosen card.
        if (et_phone.visibility == View.VISIBLE) {
            if (et_phone.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入手机号")
                return
            } else if (et_phone.text.length != 11) {
                ToastUtils.showShort("请输入完整手机号")
                return
            } else if (et_code.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return
            } else if (et_code.text.length != 6) {
                ToastUtils.showShort("请输入6位验证码")
                return
            } else if (needCardSelect && selectedCardId.isEmpty()) {
                ToastUtils.showShort("请选择会员卡")
                return
            } else {
                presenter?.openVipCard(
                    cardId,
                    et_phone.text.toString(),
                    et_code.text.toString(),
                    selectedCardId
                )
            }
        } else if (tv_phone.visibility == View.VISIBLE) {
            // Masked-phone row: the number belongs to the session, so only the card choice is
            // checked, and the hidden fields' text is sent as is.
            if (needCardSelect && selectedCardId.isEmpty()) {
                ToastUtils.showShort("请选择会员卡")
                return
            } else {
                presenter?.openVipCard(
                    cardId,
                    et_phone.text.toString(),
                    et_code.text.toString(),
                    selectedCardId
                )
            }
        } else {
            // Neither row is shown: the session mobile is sent with an empty code.
            presenter?.openVipCard(
                cardId,
                UserSessionStore.getInstance().mobile,
                "",
                selectedCardId
            )
        }
        // Clears the fields, so the next layout pass finds et_phone empty and shows the masked row
        // again.
        et_phone.setText("")
        et_code.setText("")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Reloads whenever the fragment becomes visible again, for example after returning
            // from login or payment.
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // onHiddenChanged does not fire on resume, so a visible fragment reloads here as well.
        if (!isHidden) {
            refreshData()
        }
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        // Sets up both lists, the countdown and the click handlers; it runs once per created view.
        recycler_vip.setLayoutManager(LinearLayoutManager(activity!!))
        recycler_vip.setLoadMoreEnable(false)
        vipAdapter = VipCardAdapter(activity!!)
        vipAdapter!!.setShowDataNull(false)
        recycler_vip.setAdapter(vipAdapter)
        vipAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<StoreVipBean.VipBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, view: View, data: StoreVipBean.VipBean?) {
                data?.let {
                    selectedCardId = it.id
                    selectedPrice = it.pay_money
                    // Single selection: every item is cleared, then only the tapped position is
                    // marked, and the list is redrawn.
                    for (data in vipAdapter!!.datas) {
                        data.isChoose = false
                    }
                    vipAdapter!!.getItemData(position).isChoose = true
                    recycler_vip.notifyDataSetChanged()
                }
            }
        })

        // Benefits are laid out four per row.
        recycler_benefit.setLayoutManager(GridLayoutManager(activity!!, 4))
        recycler_benefit.setLoadMoreEnable(false)
        benefitAdapter = VipBenefitAdapter(activity!!)
        benefitAdapter!!.setShowDataNull(false)
        recycler_benefit.setAdapter(benefitAdapter)

        // Counts down for 60000 ms with a tick every 1000 ms, and updates tv_code as it runs.
        codeTimer = PhoneCodeCountDownTimer(
            activity!!,
            60000L,
            1000L,
            tv_code
        )

        // Focusing the phone field reveals the code row, which the logged-out layout hides while
        // the phone field is empty.
        et_phone.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et_code.visibility = View.VISIBLE
                tv_code.visibility = View.VISIBLE
                et_code_divider.visibility = View.VISIBLE
            }
        }

        tv_code.clickListener {
            // Prevents a second code request while one is still in flight.
            if (requesting) return@clickListener

            if (codeTimer == null) {
                codeTimer = PhoneCodeCountDownTimer(
                    activity!!,
                    60000L,
                    1000L,
                    tv_code
                )
            }
            if (et_phone.text.isNotEmpty() && et_phone.text.length == 11) {
                // In the logged-out layout the tap only records the intent and opens login;
                // onVipInfoLoaded sends the request on return.
                if (cardLoaded) {
                    pendingSendCode = true
                    startLoginActivity()
                    return@clickListener
                } else {
                    presenter!!.requestVerifyCode(et_phone.text.toString(), "user_verify_")
                }
            } else {
                ToastUtils.showShort("请输入正确手机号")
            }
        }

        tv_card_exit.clickListener {
            // Only a member layout fills selectedCardId with the current card, so the exit button
            // does nothing otherwise.
            if (selectedCardId.isEmpty()) return@clickListener
            /**
             * 显示退出弹窗
             */
            showExitDialog()
        }

        // Swaps the masked session number for editable phone and code fields, so the user can
        // enter another number.
        ll_phone.clickListener {
            ll_phone.visibility = View.GONE
            et_phone.visibility = View.VISIBLE
            et_phone_divider.visibility = View.VISIBLE

            et_code.visibility = View.VISIBLE

            tv_code.visibility = View.VISIBLE
            et_code_divider.visibility = View.VISIBLE
        }
    }

    /**
     * 显示退出弹窗
     */
    private fun showExitDialog() {

        // While isFirstExitTip is true the dialog asks for plain confirmation. Otherwise it shows
        // a titled warning that membership fees are not refunded.
        if (isFirstExitTip) {
            TipsDialogUtil
                .getInstance()!!
                .onCreateDialog(
                    activity!!,
                    "",
                    "确认退出会员？",
                    "确认退出",
                    "取 消"
                )
        } else {
            TipsDialogUtil
                .getInstance()!!
                .onCreateDialog(
                    activity!!,
                    "退出会员确认",
                    "购买会员产生的费用不会退还，依然退出？",
                    "确认退出",
                    "取 消"
                )
        }

        // The listener is attached after the dialog is created; confirming sends exitVip for the
        // card currently held in selectedCardId.
        TipsDialogUtil
            .getInstance()
            .setMTipsListener(object : TipsDialogUtil.TipsListener {
                override fun onCancel() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                }

                override fun onConfirm() {
                    TipsDialogUtil.getInstance()!!.dismissDialog()
                    //退出会员请求
                    presenter!!.exitVip(selectedCardId)
                }
            })
    }

    /**
     * 跳转登陆界面
     */
    private fun startLoginActivity() {
        // Opens login with an empty bundle; the fragment picks up the result through refreshData
        // in onResume.
        val intent = Intent()
        intent.setClass(activity, LoginActivity::class.java)
        val b = Bundle()
        intent.putExtras(b)
        startActivity(intent)
    }

    override fun refreshData() {
        // Loads the card identified by cardId; the answer arrives in onVipInfoLoaded or
        // showLoggedOutCard.
        presenter?.loadVipInfo(cardId)
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun setRequesting(isRequesting: Boolean) {
        // The presenter drives this flag around its requests; only the code button reads it.
        requesting = isRequesting
    }

    override fun onVipInfoLoaded(data: StoreVipBean) {
        // Coming back from login with a pending tap: the code request is sent for the number still
        // in et_phone. This is checked before cardLoaded is cleared below.
        if (cardLoaded && pendingSendCode) {
            pendingSendCode = false
            if (codeTimer == null) {
                codeTimer = PhoneCodeCountDownTimer(
                    activity!!,
                    60000L,
                    1000L,
                    tv_code
                )
            }
            presenter!!.requestVerifyCode(et_phone.text.toString(), "user_verify_")
        }
        // Any loaded data means the logged-out layout is gone.
        cardLoaded = false
        // 1 is logged in with no member card, 2 is a list of cards to buy, 3 is an existing
        // membership. Any other value leaves the views unchanged.
        when (data.type) {
            1 -> showLoggedInCard(data)
            2 -> showVipListCard(data)
            3 -> showMemberCard(data)
        }
    }

    override fun showLoggedOutCard() {
        // Repeated logged-out callbacks do nothing until onVipInfoLoaded clears the flag, so typed
        // input and view state survive.
        if (cardLoaded) return
        cardLoaded = true
        needCardSelect = false
        selectedCardId = ""
        cl_vip_card.visibility = View.VISIBLE

        // Paths already starting with ConfigUtil.imgUrl are used as is; for example "a.png"
        // becomes ConfigUtil.imgUrl + "a.png".
        Glide.with(this)
            .load(if (cardImage.startsWith(ConfigUtil.imgUrl)) cardImage else ConfigUtil.imgUrl + cardImage)
            .apply(
                RequestOptions().placeholder(R.drawable.icon_no_card)
            )
            .into(iv_card_bg)
        iv_card_head.setImageResource(R.drawable.icon_no_head2)
        tv_card_name.text = "未登录"
        tv_card_text.visibility = View.GONE
        tv_card_exit.visibility = View.GONE
        tv_text1.visibility = View.GONE
        recycler_vip.visibility = View.GONE
        tv_text2.visibility = View.VISIBLE
        ll_phone.visibility = View.GONE
        view_line1.visibility = View.GONE
        et_phone.visibility = View.VISIBLE
        et_phone_divider.visibility = View.VISIBLE

        // With no typed phone the code row stays hidden until the phone field gains focus.
        if (et_phone.text.isNullOrEmpty()) {
            et_code.visibility = View.GONE
            tv_code.visibility = View.GONE
            et_code_divider.visibility = View.GONE
        } else {
            et_code.visibility = View.VISIBLE

            tv_code.visibility = View.VISIBLE
            et_code_divider.visibility = View.VISIBLE
        }

        ll_agreement.visibility = View.GONE
        view_line2.visibility = View.GONE
        tv_text3.visibility = View.GONE
        recycler_benefit.visibility = View.GONE
    }

    private fun showLoggedInCard(data: StoreVipBean) {
        needCardSelect = false
        selectedCardId = ""
        cl_vip_card.visibility = View.VISIBLE

        Glide.with(this)
            .load(if (data.card_data.logo.startsWith(ConfigUtil.imgUrl)) data.card_data.logo else ConfigUtil.imgUrl + data.card_data.logo)
            .apply(
                RequestOptions().placeholder(R.drawable.icon_no_card)
            )
            .into(iv_card_bg)
        Glide.with(this)
            .load(if (data.user_data.avatar.startsWith(ConfigUtil.imgUrl)) data.user_data.avatar else ConfigUtil.imgUrl + data.user_data.avatar)
            .apply(
                RequestOptions().placeholder(R.drawable.icon_no_head2).circleCrop()
            )
            .into(iv_card_head)
        tv_card_name.text = data.user_data.name
        tv_card_text.visibility = View.GONE
        tv_card_exit.visibility = View.GONE
        tv_text1.visibility = View.GONE
        recycler_vip.visibility = View.GONE
        tv_text2.visibility = View.VISIBLE
        view_line1.visibility = View.GONE

        /**
         * 手机号显示
         */
        var mobile = UserSessionStore.getInstance().mobile
        // Masks characters 3 to 6 of an 11-character number, for example 13812345678 becomes
        // 138****5678. Other lengths leave tv_phone unchanged.
        if (!mobile.isNullOrEmpty() && mobile.length == 11) {
            mobile = mobile.replaceRange(3, 7, "****")
            tv_phone.text = mobile
        }
        // Empty input shows the masked session number; typed input keeps the editable fields open
        // across reloads.
        if (et_phone.text.isNullOrEmpty()) {
            ll_phone.visibility = View.VISIBLE
            et_phone.visibility = View.GONE
            et_phone_divider.visibility = View.GONE
            et_code.visibility = View.GONE
            tv_code.visibility = View.GONE
            et_code_divider.visibility = View.GONE
        } else {
            ll_phone.visibility = View.GONE
            et_phone.visibility = View.VISIBLE
            et_phone_divider.visibility = View.VISIBLE
            et_code.visibility = View.VISIBLE
            tv_code.visibility = View.VISIBLE
            et_code_divider.visibility = View.VISIBLE
        }

        ll_agreement.visibility = View.GONE
        view_line2.visibility = View.GONE
        tv_text3.visibility = View.GONE
        recycler_benefit.visibility = View.GONE
    }

    private fun showVipListCard(data: StoreVipBean) {
        // Only this layout demands a selection, and any earlier selection is dropped because the
        // list is replaced below.
        needCardSelect = true
        selectedCardId = ""
        cl_vip_card.visibility = View.GONE

        tv_text1.visibility = View.VISIBLE
        recycler_vip.visibility = View.VISIBLE

        tv_text2.visibility = View.VISIBLE
        /**
         * 手机号显示
         */
        var mobile = UserSessionStore.getInstance().mobile
        if (!mobile.isNullOrEmpty() && mobile.length == 11) {
            mobile = mobile.replaceRange(3, 7, "****")
            tv_phone.text = mobile
        }
        if (et_phone.text.isNullOrEmpty()) {
            ll_phone.visibility = View.VISIBLE
            view_line1.visibility = View.VISIBLE

            et_phone.visibility = View.GONE
            et_phone_divider.visibility = View.GONE
            et_code.visibility = View.GONE
            tv_code.visibility = View.GONE
            et_code_divider.visibility = View.GONE
        } else {
            ll_phone.visibility = View.GONE
            view_line1.visibility = View.GONE

            et_phone.visibility = View.VISIBLE
            et_phone_divider.visibility = View.VISIBLE
            et_code.visibility = View.VISIBLE
            tv_code.visibility = View.VISIBLE
            et_code_divider.visibility = View.VISIBLE
        }

        // The agreement row appears only when the card carries agreement text, and that text is
        // passed to UserAgreementActivity under the key "content".
        if (data.card_data.agreement.isNullOrEmpty()) {
            ll_agreement.visibility = View.GONE
            view_line2.visibility = View.GONE
        } else {
            ll_agreement.visibility = View.VISIBLE
            view_line2.visibility = View.VISIBLE
            ll_agreement.clickListener {
                val bundle = Bundle()
                bundle.putString("content", data.card_data.agreement)
                startActivity(UserAgreementActivity::class.java, bundle)
            }
        }

        tv_text3.visibility = View.GONE
        recycler_benefit.visibility = View.GONE
        // New list items come from the server, so none is chosen until the user taps one.
        vipAdapter!!.setDatas(data.card_data.list)
        recycler_vip.notifyDataSetChanged()
    }

    private fun showMemberCard(data: StoreVipBean) {
        // Keeps the current card id so the exit button can send it to exitVip.
        selectedCardId = data.card_info.id
        cl_vip_card.visibility = View.VISIBLE

        Glide.with(this)
            .load(if (data.card_info.cover.startsWith(ConfigUtil.imgUrl)) data.card_info.cover else ConfigUtil.imgUrl + data.card_info.cover)
            .apply(
                RequestOptions().placeholder(R.drawable.icon_no_card)
            )
            .into(iv_card_bg)
        Glide.with(this)
            .load(if (data.user_data.avatar.startsWith(ConfigUtil.imgUrl)) data.user_data.avatar else ConfigUtil.imgUrl + data.user_data.avatar)
            .apply(
                RequestOptions().placeholder(R.drawable.icon_no_head2).circleCrop()
            )
            .into(iv_card_head)
        tv_card_name.text = data.user_data.name
        tv_card_text.text = data.card_info.card_name
        tv_card_text.visibility = View.VISIBLE
        tv_card_exit.visibility = View.VISIBLE
        tv_text1.visibility = View.GONE
        recycler_vip.visibility = View.GONE
        tv_text2.visibility = View.GONE

        ll_phone.visibility = View.GONE
        view_line1.visibility = View.GONE

        et_phone.visibility = View.GONE
        et_phone_divider.visibility = View.GONE
        et_code.visibility = View.GONE
        tv_code.visibility = View.GONE
        et_code_divider.visibility = View.GONE

        ll_agreement.visibility = View.GONE
        view_line2.visibility = View.GONE

        // Only the member layout shows benefits; every phone and code input is hidden, so
        // submitForm takes its session-mobile branch.
        tv_text3.visibility = View.VISIBLE
        recycler_benefit.visibility = View.VISIBLE
        benefitAdapter!!.setDatas(data.card_info.benefit)
        recycler_benefit.notifyDataSetChanged()
    }

    override fun onOrderCreated(data: DataBean) {
        // No order number means the membership was opened without payment, so the screen is
        // reloaded to show the new member card.
        if (data.order_sn.isNullOrEmpty()) {
            ToastUtils.showShort("开通会员成功")
            refreshData()
        } else {
            // Type "3" goes to the payment screen together with the order number and the price of
            // the last chosen list item.
            val bundle = Bundle()
            bundle.putString("type", "3")
            bundle.putString("order_sn", data.order_sn)
            bundle.putString("price", selectedPrice)
            startActivity(PayCenterActivity::class.java, bundle)
        }
    }

    override fun startCodeCountdown() {
        // Disables the button for the length of the countdown; onStart re-enables it.
        codeTimer?.start()
        tv_code.isEnabled = false
    }

    override fun onRefreshRequested() {
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
