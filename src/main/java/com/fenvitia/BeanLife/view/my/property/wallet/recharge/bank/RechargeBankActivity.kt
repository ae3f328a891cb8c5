/*
 * Lets the user enter a recharge amount, pick a bank card and confirm with a payment password.
 * Each change to the amount runs formatAmountInput, which normalizes the text and enables the
 * next-step button only when the amount is in range and a card is shown. A card picked in
 * BankCardActivity arrives as an EventBus event that fills the card row and runs the amount check
 * again. Tapping next-step opens the shared PasswordDialogUtil dialog, whose listener is dropped
 * and dialog cancelled in onPause.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.recharge.bank

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.BankListBean
import com.fenvitia.BeanLife.data.bean.BankResEnum
import com.fenvitia.BeanLife.view.my.bank.BankCardActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeBankActivity : BaseActivity(), View.OnClickListener, RechargeBankContract.BankRechargeView {
    /**
     * Bounds checked in formatAmountInput; an amount outside them shows a toast and leaves
     * next-step disabled.
     */
    private var minAmount = 0.01
    private var maxAmount = 50000
    /**
     * Id of the card chosen in onMessageEvent; it stays empty until an event arrives.
     */
    private var selectedBankId: String? = ""
    override fun setPresenter(p0: Any) {
        // The cast throws ClassCastException for anything that is not a BankRechargePresenter.
        this.attachPresenter(p0 as RechargeBankContract.BankRechargePresenter)
    }

    private var presenter: RechargeBankContract.BankRechargePresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_bank)
        initToolbar()
        initListeners()
    }

    private fun initToolbar() {
        findViewById<TextView>(R.id.tv_title).text = "充值"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }


    private fun initListeners() {
        findViewById<ConstraintLayout>(R.id.cl_bank).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next_step).setOnClickListener(this)
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                formatAmountInput(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<TextView>(R.id.tv_next_step).clickListener {
            showPasswordDialog()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_bank -> {
                // The chosen card comes back through onMessageEvent, not through an activity
                // result.
                BankCardActivity.start(this, "2", "recharge")
            }
            R.id.tv_next_step -> {
                showPasswordDialog()
            }
        }
    }


    //限制输入金额
    private fun formatAmountInput(s: CharSequence) {
        // Disabled at the start of every change, so only text that passes every check below turns
        // it back on.
        findViewById<TextView>(R.id.tv_next_step).isEnabled = false
        // Cuts the amount to two decimals: in "12.345" the dot is at 2 and 6-1-2=3 digits follow,
        // so it becomes "12.34". setText fires onTextChanged again, and that call runs the
        // remaining checks on the shortened text.
        if (s.toString().contains(".")) if (s.length - 1 - s.toString().indexOf(".") > 2) {
            val et_money = findViewById<EditText>(R.id.et_money)
            val newS = s.toString().subSequence(0,
                    s.toString().indexOf(".") + 3)
            et_money.setText(newS)
            et_money.setSelection(newS.length)
            return
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (s.toString().trim() == ".") {
            val et_money = findViewById<EditText>(R.id.et_money)
            val s1 = "0$s"
            et_money.setText(s1)
            et_money.setSelection(2)
            return
        }
        // A leading zero that is not followed by a dot collapses the text to "0", so "05" becomes
        // "0", while "0.5" passes through.
        if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
            if (s.toString().substring(1, 2) != ".") {
                val et_money = findViewById<EditText>(R.id.et_money)
                et_money.setText(s.subSequence(0, 1))
                et_money.setSelection(1)
                return
            }
        }
        if (findViewById<EditText>(R.id.et_money).text?.isNotEmpty() == true){
            // "0." parses as 0.0 and fails money > 0, so the button stays disabled.
            val money = findViewById<EditText>(R.id.et_money).text.toString().toDouble()
            if (money > 0) {
                if (money < minAmount) {
                    ToastUtils.showShort("最低充值金额¥$minAmount")
                    return
                }
                if (money > maxAmount) {
                    ToastUtils.showShort("最高充值金额¥$maxAmount")
                    return
                }
                // Enabled only once a card is shown, because tv_choosed_bank is made visible in
                // onMessageEvent.
                findViewById<TextView>(R.id.tv_next_step).isEnabled = findViewById<TextView>(R.id.tv_choosed_bank).visibility != View.GONE
            }
        }
    }

    //收到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<BankListBean>) {
        when (event.code) {
            EventCode.EVENT_GET_WIDTHDRAW_BANK -> {
                findViewById<TextView>(R.id.tv_choose_card).text = "储蓄卡"
                //隐藏图标
                findViewById<TextView>(R.id.tv_choose_card).setCompoundDrawables(null, null, null, null)
                // Keeps the last four digits; for a ten-digit number the substring runs from 6 to
                // 10. A card number shorter than four characters throws here.
                val bankNumber = event.data?.card_number?.substring(
                        event.data?.card_number?.length!! - 4, event.data?.card_number!!.length)
                findViewById<TextView>(R.id.tv_choosed_bank).text = "${event.data?.bank_name}(${bankNumber})"
                findViewById<ImageView>(R.id.icon_bank_logo).setImageResource(BankResEnum.getBankLogo(event.data!!.bank_type))
                findViewById<TextView>(R.id.tv_choosed_bank).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.icon_bank_logo).visibility = View.VISIBLE
                selectedBankId = event.data?.id?.toString()
                // Runs the amount check again, so an amount typed before the card was chosen can
                // now enable next-step.
                formatAmountInput((findViewById<EditText>(R.id.et_money)).text)
            }
        }
    }

    private fun showPasswordDialog() {
        // PasswordDialogUtil is a shared instance, so the listener set next replaces any earlier
        // one.
        PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener {
            override fun onForgetPassword() {
                startActivity(ForgetPasswordActivity::class.java)
            }

            override fun onAutoFinish(password: String) {
                PasswordDialogUtil.getInstance().cancelDialog()
            }

            override fun onKeyDown(state: String?) {
            }
        })
    }


    override fun onPause() {
        super.onPause()
        // Closes the dialog and drops the listener, so the shared instance no longer calls into
        // this paused activity.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
    }

    fun attachPresenter(p: RechargeBankContract.BankRechargePresenter?) {
        this.presenter = p
    }

    //注册EventBus以接收事件
    override fun isRegisterEventBus(): Boolean {
        // Returning true opts into EventBus registration, which onMessageEvent needs in order to
        // receive card events.
        return true
    }
}
