/*
 * Shows one store membership card page, picked by the position argument from the card list in the
 * arguments, and for joinable cards collects a sign-up form and sends it. onViewCreated reads the
 * arguments and calls refreshCardView, which resets the form, binds the header, validity text and
 * interests grid for the card's show_type, and sets the click, focus and text listeners again. The
 * mobile, gender and birthday fields are mirrored in matching properties, which onClick checks and
 * packs into a PostStoreMemberCardBean when the buy button is tapped. Paid cards go to the payment
 * screen and other cards go to the presenter, whose callbacks start the captcha countdown and
 * clear the submit guard. A VipCardInfoEvent replaces the card data and redraws the page.
 */
package com.fenvitia.BeanLife.view.shop.vip.pages

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.PhoneCodeCountDownTimer
import com.fenvitia.BeanLife.base.util.ShapeDrawableUtils
import com.fenvitia.BeanLife.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLife.base.util.StrUtils
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.WheelDialogUtil
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean
import com.fenvitia.BeanLife.data.bean.ShowBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardInfoBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardPayBean
import com.fenvitia.BeanLife.data.bean.VipCardInfoEvent
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.browser.BrowserActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.vipPay.VipPayCenterActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.shop.vip.privileges.PrivilegesActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar
import java.util.Date

class StoreVipCardFragment : BaseFragment(), View.OnClickListener, GoodsDetailContract.View {

    private var presenter: GoodsDetailContract.Presenter? = null
    /**
     * Index of this page's card in memberCardInfo.show and of this page among pageSize pages; it
     * is read once from the position argument.
     */
    private var position = 0
    /**
     * Total number of card pages; bindCardHeader hides the pull hint when position equals pageSize
     * - 1.
     */
    private var pageSize = 0
    /**
     * Replaced by each VipCardInfoEvent. The agreement links read it when tapped, so they open the
     * latest member_agreement and get_card_notice.
     */
    private var memberCardInfo: StoreMemberCardInfoBean? = null
    /**
     * Built on the first birthday tap by showBirthdayPicker and reused after that.
     */
    private var timePicker: com.bigkoo.pickerview.view.TimePickerView? = null
    /**
     * Bound to the get-captcha label. It is created for form cards in refreshCardView or on the
     * first captcha tap, started only by onCaptchaSent and cancelled in onDestroy.
     */
    private var countDownTimer: PhoneCodeCountDownTimer? = null
    /**
     * Set before submitMemberCard and cleared by onSubmitFinished, so repeated buy taps send only
     * one non-paid card request at a time.
     */
    private var isSubmitting = false

    private val privilegesAdapter by lazy { PrivilegesAdapter() }
    /**
     * Empty until a date is picked. When need_birthday is 1, the buy check treats a blank value as
     * not chosen.
     */
    private var birthday = ""
    /**
     * The text watcher keeps this in step with the mobile field, so it can hold the masked text
     * written by fillMobileAndGender. Callers check for '*' before using it.
     */
    private var mobile = ""
    /**
     * Wheel index as text: "0" for the first gender item and "1" for the second.
     */
    private var gender = "0"
    /**
     * Taken from the host StoreDetailPageActivity and sent with every card request and to the
     * privileges screen.
     */
    private var storeId = ""

    override fun setPresenter(presenter: Any?) {
        // The cast is unchecked, so a presenter of any other type throws ClassCastException here.
        attachPresenter(presenter as GoodsDetailContract.Presenter?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_store_vip_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataSourceImp = DataSourceImp.getInstance() as BeanApi
        // The presenter is built with this view, but this method does not store it. The presenter
        // field is filled only if that object passes itself back through setPresenter, and every
        // presenter?. call does nothing while the field is null.
        GoodsDetailPresenterImpl(dataSourceImp, this)

        // Arguments are required, so a fragment created without them throws here. position must be
        // a valid index into the bean's show list, because refreshCardView indexes it directly.
        position = arguments!!.getInt("position")
        memberCardInfo = arguments!!.getParcelable("bean")
        pageSize = arguments!!.getInt("page_size")
        // Works only inside StoreDetailPageActivity; any other host throws ClassCastException.
        storeId = (requireActivity() as StoreDetailPageActivity).storeId

        refreshCardView()
        refreshData()
    }

    /**
     * Delivered on the main thread, so the handler can rebuild the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipCardInfoEvent?) {
        if (null != event) {
            // The new data is stored even when this page's index falls outside the new list, but
            // the view is redrawn only when show still has an entry at position. For example,
            // position 3 with a list of 3 keeps the old view.
            memberCardInfo = event.bean
            memberCardInfo?.let { info ->
                if (position < info.show.size) {
                    refreshCardView()
                }
            }
        }
    }

    /**
     * Rebuilds the whole page from memberCardInfo.show[position]. It runs on creation and on each
     * accepted event, so it clears the form first. show_type 1 or 2 shows the card with points and
     * interests only, 3 or 4 adds the sign-up form, and any other value hides the content.
     */
    private fun refreshCardView() {
        resetForm()

        memberCardInfo?.let { info ->
            val showBean = info.show[position]
            when (showBean.show_type) {
                2, 1 -> {
                    view!!.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_vip_form).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_title_privileges).visibility = View.GONE

                    view!!.findViewById<TextView>(R.id.tv_received_interest_count).text = info.received_interest_count
                    view!!.findViewById<TextView>(R.id.tv_integral).text = info.point

                    // Here valid_time is a timestamp: 0 shows the permanent label, and any other
                    // value is formatted by TimeUtils.getStrTime.
                    view!!.findViewById<TextView>(R.id.tv_name_valid_date_card).text =
                        if (0L == showBean.valid_time) "永久有效" else "有效期至" + TimeUtils.getStrTime(showBean.valid_time.toString())

                    bindCardHeader(showBean)
                    bindInterests(showBean)
                }
                4, 3 -> {
                    view!!.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_vip_form).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_title_privileges).visibility = View.VISIBLE

                    bindCardHeader(showBean)

                    // For form cards valid_time counts days instead, so 30 gives "有效期 30 天", while
                    // 0 still means permanent.
                    view!!.findViewById<TextView>(R.id.tv_name_valid_date_card).text =
                        if (0L == showBean.valid_time) "永久有效" else "有效期 " + showBean.valid_time + " 天"

                    // member_type 2 is the paid card: the button quotes showBean.price, and the
                    // buy tap sends the request to the payment screen. Other types join directly.
                    if (showBean.member_type == 2) {
                        view!!.findViewById<TextView>(R.id.tv_buy_card).text = "确认授权并支付¥${showBean.price}开通"
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_buy_card).text = "确认授权并加入店铺会员"
                    }
                    view!!.findViewById<TextView>(R.id.tv_buy_card).visibility = View.VISIBLE

                    // The default movement method lets the touchable spans from buildAgreementText
                    // react to taps.
                    view!!.findViewById<QMUISpanTouchFixTextView>(R.id.tv_agreement).setMovementMethodDefault()
                    view!!.findViewById<QMUISpanTouchFixTextView>(R.id.tv_agreement)
                        .text = buildAgreementText(requireActivity().getString(R.string.agreement_vip_card))

                    // Required-field tags use INVISIBLE rather than GONE, so each row keeps its
                    // layout when its tag is hidden.
                    view!!.findViewById<TextView>(R.id.tv_tag_mobile).visibility =
                        if (showBean.need_mobile == 1) View.VISIBLE else View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.tv_tag_captcha).visibility =
                        if (showBean.need_captcha == 1) View.VISIBLE else View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.tv_tag_name).visibility =
                        if (showBean.need_name == 1) View.VISIBLE else View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.tv_tag_gender).visibility =
                        if (showBean.need_gender == 1) View.VISIBLE else View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.tv_tag_birthday).visibility =
                        if (showBean.need_birthday == 1) View.VISIBLE else View.INVISIBLE

                    fillMobileAndGender()
                    bindInterests(showBean)

                    // A new timer is made on every refresh of a form card: 60000 ms in total with
                    // a tick every 1000 ms, which gives 60 ticks on the captcha label.
                    countDownTimer = PhoneCodeCountDownTimer(
                        requireActivity(),
                        60000,
                        1000,
                        view!!.findViewById(R.id.tv_get_captcha)
                    )
                }
                else -> {
                    view!!.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                }
            }
        }

        view!!.findViewById<LinearLayout>(R.id.ll_privileges).clickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_edit_mobile).clickListener(this)
        view!!.findViewById<TextView>(R.id.tv_get_captcha).clickListener(this)
        view!!.findViewById<TextView>(R.id.tv_buy_card).clickListener(this)
        view!!.findViewById<TextView>(R.id.tv_gender).clickListener(this)
        view!!.findViewById<TextView>(R.id.tv_birthday).clickListener(this)

        // Focusing the mobile field opens the captcha row, the same change the edit icon makes, so
        // typing a new number always brings up the captcha input.
        view!!.findViewById<EditText>(R.id.et_mobile).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    view!!.findViewById<View>(R.id.divider_captcha).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.ll_captcha).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.iv_edit_mobile).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_get_captcha).visibility = View.VISIBLE
                }
            }

        view!!.findViewById<EditText>(R.id.et_mobile).addTextChangedListener(object : TextWatcher {
            // setText also runs this watcher, so once a watcher is attached, the masked number
            // written by fillMobileAndGender ends up in mobile. On the first refresh the watcher
            // is added after that setText, so mobile keeps the stored number. Each refresh adds
            // one more watcher, and all of them write the same value.
            override fun afterTextChanged(s: Editable?) {
                if (null != s) {
                    mobile = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Loads the stored mobile number and shows it masked. When a number is stored, the field is
     * made unfocusable so the mask cannot be edited in place; the edit icon clears it and restores
     * focus. The gender label is reset to "男", and the gender field to the matching "0".
     */
    private fun fillMobileAndGender() {
        mobile = UserSessionStore.getInstance().mobile

        // When no number is stored, the field stays focusable so the user can type one.
        if (mobile.isNotBlank()) {
            view!!.findViewById<EditText>(R.id.et_mobile).isFocusable = false
            view!!.findViewById<EditText>(R.id.et_mobile).isFocusableInTouchMode = false
        }

        view!!.findViewById<EditText>(R.id.et_mobile).setText(StrUtils.HideMobile(mobile))
        view!!.findViewById<TextView>(R.id.tv_gender).text = "男"
        gender = "0"
    }

    /**
     * Returns the form to its starting state: captcha row hidden, edit icon shown, stored mobile
     * reloaded, and name, birthday, captcha and agreement tick cleared. refreshCardView calls it
     * first, so a redraw from an event drops anything typed.
     */
    private fun resetForm() {
        view!!.findViewById<View>(R.id.divider_captcha).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_captcha).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_edit_mobile).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_get_captcha).visibility = View.GONE

        fillMobileAndGender()

        view!!.findViewById<EditText>(R.id.et_name).setText("")
        view!!.findViewById<TextView>(R.id.tv_birthday).text = ""
        birthday = ""
        view!!.findViewById<EditText>(R.id.et_captcha).setText("")
        view!!.findViewById<CheckBox>(R.id.checkbox).isChecked = false
    }

    /**
     * Fills the four-column privileges grid from interest_list. A null or empty list hides the
     * whole privileges block, and setNewData still receives that list.
     */
    private fun bindInterests(showBean: ShowBean) {
        val interestList = showBean.interest_list

        view!!.findViewById<LinearLayout>(R.id.ll_privileges_list).visibility =
            if (null != interestList && interestList.isNotEmpty()) View.VISIBLE else View.GONE

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Grid setup is skipped when the layout has no recyclerView, but the shared lazy adapter
        // still receives the data.
        if (null != recyclerView) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView.layoutManager = GridLayoutManager(requireActivity(), 4)
            recyclerView.adapter = privilegesAdapter
        }
        privilegesAdapter.setNewData(interestList)
    }

    /**
     * Sets the card name and background. background_type 1 passes background_info to
     * ShapeDrawableUtils.createShape with 10 dp converted to pixels and Color.WHITE; any other
     * type loads background_info as an image through GlideImageLoader.
     */
    private fun bindCardHeader(showBean: ShowBean) {
        view!!.findViewById<TextView>(R.id.tv_name_vip_card).text = showBean.level_name
        // The pull hint is hidden only on the last page: with pageSize 3, position 2 hides it,
        // while positions 0 and 1 show it.
        view!!.findViewById<TextView>(R.id.tv_pull).visibility =
            if (pageSize - 1 == position) View.GONE else View.VISIBLE

        if (1 == showBean.background_type) {
            view!!.findViewById<QMUIRadiusImageView>(R.id.image_card).background =
                ShapeDrawableUtils.createShape(
                    SizeUtils.dp2px(10f),
                    Color.WHITE,
                    showBean.background_info
                )
        } else {
            GlideImageLoader.loadImage(
                requireActivity(),
                showBean.background_info,
                view!!.findViewById(R.id.image_card)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_privileges -> PrivilegesActivity.start(requireActivity(), storeId)
            // Unlocks the masked field for a new number. The captcha row appears, and the field
            // becomes focusable again after fillMobileAndGender locked it because a number was
            // stored.
            R.id.iv_edit_mobile -> {
                view!!.findViewById<View>(R.id.divider_captcha).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_captcha).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_edit_mobile).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_get_captcha).visibility = View.VISIBLE

                view!!.findViewById<EditText>(R.id.et_mobile).setText("")
                view!!.findViewById<EditText>(R.id.et_mobile).isFocusable = true
                view!!.findViewById<EditText>(R.id.et_mobile).isFocusableInTouchMode = true

                mobile = ""
            }
            R.id.tv_get_captcha -> {
                when {
                    mobile.isBlank() -> {
                        ToastUtils.showShort("请填写手机号")
                        return
                    }
                    // A number must be 11 characters, start with "1" and contain no mask '*'.
                    // "13012345678" passes, but the masked "130****5678" fails, so a captcha is
                    // never requested for the displayed masked number.
                    11 != mobile.length || !mobile.startsWith("1") || mobile.contains("*") -> {
                        ToastUtils.showShort("请填写正确的手机号")
                        return
                    }
                }

                // Covers show types whose refresh never built a timer. The countdown itself starts
                // only when onCaptchaSent reports success.
                if (null == countDownTimer) {
                    countDownTimer = PhoneCodeCountDownTimer(
                        requireActivity(),
                        60000,
                        1000,
                        view!!.findViewById(R.id.tv_get_captcha)
                    )
                }
                presenter?.sendVerifyCode(mobile, "buy_member_verify_")
            }
            R.id.tv_gender -> showGenderPicker()
            R.id.tv_birthday -> {
                // The picker is built once and shown on every tap, and the soft keyboard is closed
                // each time.
                if (null == timePicker) showBirthdayPicker()
                timePicker?.show()
                SoftKeyboardUtil.hideSoftKeyboard(requireActivity())
            }
            R.id.tv_buy_card -> {
                memberCardInfo?.let { info ->
                    val showBean = info.show[position]
                    // Only form cards (show_type 3 or 4) can be bought; for any other type the tap
                    // does nothing.
                    if (showBean.show_type == 4 || showBean.show_type == 3) {

                        if (1 == showBean.need_mobile) {
                            when {
                                mobile.isBlank() -> {
                                    ToastUtils.showShort("请填写手机号")
                                    return
                                }
                                mobile.contains("*") -> {
                                    // The field shows a masked number; use the stored one
                                    mobile = UserSessionStore.getInstance().mobile
                                }
                            }

                            when {
                                // These checks run after masked text may have been swapped for the
                                // stored number, so the stored number must also pass the
                                // 11-character, leading "1" rules.
                                11 != mobile.length -> {
                                    ToastUtils.showShort("请填写正确的手机号")
                                    return
                                }
                                !mobile.startsWith("1") -> {
                                    ToastUtils.showShort("请填写正确的手机号")
                                    return
                                }
                                mobile.contains("*") -> {
                                    ToastUtils.showShort("请填写正确的手机号")
                                    return
                                }
                            }
                        }

                        val captcha = view!!.findViewById<EditText>(R.id.et_captcha).text.toString().trim()
                        // The captcha is required only while its row is visible, which happens
                        // after the user focuses the mobile field or taps the edit icon. It does
                        // not depend on need_captcha.
                        if (View.VISIBLE == view!!.findViewById<LinearLayout>(R.id.ll_captcha).visibility) {
                            when {
                                captcha.isBlank() -> {
                                    ToastUtils.showShort("请填写验证码")
                                    return
                                }
                            }
                        }

                        val name = view!!.findViewById<EditText>(R.id.et_name).text.toString().trim()
                        if (1 == showBean.need_name) {
                            when {
                                name.isBlank() -> {
                                    ToastUtils.showShort("请填写姓名")
                                    return
                                }
                            }
                        }

                        if (1 == showBean.need_birthday) {
                            when {
                                birthday.isBlank() -> {
                                    ToastUtils.showShort("请选择生日")
                                    return
                                }
                            }
                        }

                        // The agreement box must be ticked in every case, whatever the need flags
                        // say.
                        if (!view!!.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                            ToastUtils.showShort("请先阅读并勾选协议")
                            return
                        }

                        // The price is sent only for member_type 2, and mobile is replaced by the
                        // stored number whenever it still holds the mask. When need_mobile is not
                        // 1, mobile is sent without any of the checks above.
                        val postBean = PostStoreMemberCardBean(
                            storeId,
                            showBean.id,
                            showBean.member_type.toString(),
                            "",
                            if (showBean.member_type == 2) showBean.price else "",
                            if (mobile.contains("*")) UserSessionStore.getInstance().mobile else mobile,
                            name,
                            gender,
                            birthday,
                            captcha
                        )

                        // Paid cards pass the bean to the payment screen without the isSubmitting
                        // guard. Other cards submit through the presenter at most once until
                        // onSubmitFinished.
                        if (showBean.member_type == 2) {
                            VipPayCenterActivity.start(requireActivity(), postBean)
                        } else {
                            if (!isSubmitting) {
                                isSubmitting = true
                                presenter?.submitMemberCard(postBean)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Starts the 60-second countdown only after the presenter confirms the code was sent. With no
     * timer, only the toast appears.
     */
    override fun onCaptchaSent() {
        ToastUtils.showShort("验证码已发送")
        countDownTimer?.start()
    }

    /**
     * A null or blank paystring refreshes the host activity's vip fragment; a non-blank one is
     * ignored here.
     */
    override fun onPayResult(bean: StoreMemberCardPayBean, paymentType: String) {
        val payString: String? = bean.paystring
        if (payString.isNullOrBlank()) {
            val activity = context as StoreDetailPageActivity
            activity.getVipFragment()?.refresh()
        }
    }

    override fun onSubmitFinished() {
        isSubmitting = false
    }

    override fun refreshData() {
    }

    /**
     * Offers two genders on the shared wheel dialog. Confirming stores the chosen index as text
     * and shows its label. The listener's position parameter hides the fragment's position field
     * inside onConfirm.
     */
    private fun showGenderPicker() {
        val items = ArrayList<String>()
        items.add("男")
        items.add("女")
        WheelDialogUtil.getInstance()!!.onCreateWheelDialog(requireActivity(), items)
        WheelDialogUtil.getInstance()!!.setMDialogListener(object : WheelDialogUtil.DialogListener {
            override fun onCancel() {
                WheelDialogUtil.getInstance()!!.cancelDialog()
            }

            override fun onConfirm(position: Int) {
                gender = position.toString()
                view!!.findViewById<TextView>(R.id.tv_gender).text = items[position]
                WheelDialogUtil.getInstance()!!.cancelDialog()
            }
        })
    }

    /**
     * Builds a year-month-day picker limited to 1 January 1900 through today, opening on today. A
     * picked date is stored in birthday through TimeUtils.getTimesMorning and shown with
     * TimeUtils.getStrTime.
     */
    private fun showBirthdayPicker() {
        val pvTime: com.bigkoo.pickerview.view.TimePickerView
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months start at zero, so 0 is January.
        startDate.set(1900, 0, 1)

        pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(requireActivity(), com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
            if (null != date) {
                birthday = TimeUtils.getTimesMorning(date)
                view!!.findViewById<TextView>(R.id.tv_birthday).text = TimeUtils.getStrTime(birthday)
            }
        }).run {
            setTimeSelectChangeListener(TimeSelectChangeListener())
            addOnCancelClickListener(NoOpClickListener())
            // Only the year, month and day wheels show; the last three flags turn off hour, minute
            // and second.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setCancelText("取消")
            setSubmitText("确定")
            setContentTextSize(15)
            setSubCalSize(14)
            setTitleSize(15)
            setTitleText("选择日期")
            setOutSideCancelable(true)
            isCyclic(false)
            setLineSpacingMultiplier(3.0f)
            setTitleColor(ContextCompat.getColor(requireActivity(), R.color.colorText))
            setSubmitColor(ContextCompat.getColor(requireActivity(), R.color.colorText))
            setCancelColor(ContextCompat.getColor(requireActivity(), R.color.colorText))
            setTitleBgColor(ContextCompat.getColor(requireActivity(), R.color.colorBackground))
            setBgColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite))
            setLabel("年", "月", "日", "时", "分", "秒")
            isCenterLabel(false)
            isDialog(false)
            setDate(selectedDate)
            setItemVisibleCount(5)
            setRangDate(startDate, selectedDate)
            build()
        }
        timePicker = pvTime

        val dialog = pvTime.getDialog()
        // Window placement changes only when the picker returns a dialog; the height change below
        // runs either way.
        if (null != dialog) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.getDialogContainerLayout().layoutParams = params

            dialog.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.1f)
            }
        }

        val contentContainer = pvTime.getDialogContainerLayout()
        // Expects the container's first child to be a LinearLayout laid out in a FrameLayout; any
        // other layout throws ClassCastException.
        val linearLayout = contentContainer.getChildAt(0) as LinearLayout
        val lp = linearLayout.layoutParams as FrameLayout.LayoutParams
        // The picker body is set to 65% of the value returned by ScreenUtils.getScreenHeight().
        lp.height = (ScreenUtils.getScreenHeight() * 0.65).toInt()
        // For example, a screen height of 2000 px gives a 1300 px body.
        linearLayout.layoutParams = lp
    }

    /**
     * Does nothing when the picker's cancel button is tapped.
     */
    private class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Only logs each wheel change; the chosen date comes from the select listener.
     */
    private class TimeSelectChangeListener : com.bigkoo.pickerview.listener.OnTimeSelectChangeListener {
        override fun onTimeSelectChanged(date: Date) {
            LogUtils.a("pvTime", "onTimeSelectChanged")
        }
    }

    /**
     * Turns every occurrence of the two agreement titles into a tappable link in colorMain. Each
     * link opens BrowserActivity with the matching content from memberCardInfo and the title as
     * the page title.
     */
    private fun buildAgreementText(text: String): SpannableString {
        val spannableString = SpannableString(text)
        // The second link is searched only after the end of the last first link
        var end = 0
        var index = text.indexOf("《会员授权协议》", end)
        while (index > -1) {
            // If the title is found at index 5, end becomes 13 because the title is 8 characters
            // long, and the next search starts at 13.
            end = index + "《会员授权协议》".length
            spannableString.setSpan(object : QMUITouchableSpan(
                ContextCompat.getColor(requireContext(), R.color.colorMain),
                ContextCompat.getColor(requireContext(), R.color.colorMain),
                0,
                0
            ) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent(context, BrowserActivity::class.java)
                    val bundle = Bundle().apply {
                        // memberCardInfo is read when the link is tapped, so a null bean passes a
                        // null content value.
                        putString(BrowserActivity.key, memberCardInfo?.member_agreement)
                        putString(BrowserActivity.titleKey, "会员授权协议")
                    }
                    intent.putExtras(bundle)
                    requireContext().startActivity(intent)
                }
            }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index = text.indexOf("《会员授权协议》", end)
        }

        // If the first title never appears, end is still 0 and this search covers the whole text.
        index = text.indexOf("《开卡须知》", end)
        while (index > -1) {
            end = index + "《开卡须知》".length
            spannableString.setSpan(object : QMUITouchableSpan(
                ContextCompat.getColor(requireContext(), R.color.colorMain),
                ContextCompat.getColor(requireContext(), R.color.colorMain),
                0,
                0
            ) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent(context, BrowserActivity::class.java)
                    val bundle = Bundle().apply {
                        putString(BrowserActivity.key, memberCardInfo?.get_card_notice)
                        putString(BrowserActivity.titleKey, "开卡须知")
                    }
                    intent.putExtras(bundle)
                    requireContext().startActivity(intent)
                }
            }, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index = text.indexOf("《开卡须知》", end)
        }

        return spannableString
    }

    /**
     * Opts in to event bus registration; onMessageEvent receives VipCardInfoEvent only while the
     * fragment is registered.
     */
    override fun isRegisterEventBus(): Boolean = true

    fun attachPresenter(presenter: GoodsDetailContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the ticks from updating the captcha label after the fragment is gone.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
