/*
 * Withdraws wallet balance to a bank card: the balance comes from the launching intent's "money"
 * extra, every edit of the amount is corrected and checked, and the submit button is enabled only
 * for an amount between the minimum and the lesser of the balance and the single-withdrawal limit
 * once a card is shown. The card arrives as an
 * event-bus message after the card list screen is opened; that handler stores its id and re-runs
 * the amount check. Submitting asks for the pay password, or offers to set one, and hands it to
 * the presenter. The presenter then calls back submitWithdraw and onWithdrawSuccess, which opens
 * the order detail and closes this screen.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BankListBean
import com.fenvitia.BeanLife.data.bean.BankResEnum
import com.fenvitia.BeanLife.data.bean.WithdrawBankcardBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.bank.BankCardActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import com.fenvitia.BeanLife.view.pmf.my.withdraw.detail.BankWithdrawDetailActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * describe：提现至银行卡
 */
class WithdrawBankActivity : BaseActivity(), View.OnClickListener, WithdrawBankContract.WithdrawBankView {

    /**
     * Filled only through setPresenter; every use is a safe call, so nothing is sent while it is
     * null.
     */
    private var  presenter : WithdrawBankContract.WithdrawBankPresenter ? = null
    override fun setPresenter(presenter: WithdrawBankContract.WithdrawBankPresenter?) {
      this.presenter = presenter
    }

    /**
     * onMessageEvent depends on this screen receiving event-bus messages, which is how the chosen
     * card comes back.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Kept as text so it can be shown and copied into the input unchanged; it is parsed to a
     * number for every comparison.
     */
    private var balance = "0.00"

    // 最小提现金额
    private var minWithdraw = 0.01

    // 最大提现金额
    private var maxWithdraw = 50000

    // 提现输入的金额
    private var money = ""

    /**
     * The last password entered in the dialog, kept so submitWithdraw can send it when the
     * presenter calls back.
     */
    private var password = ""

    /**
     * Id of the card chosen in onMessageEvent, kept as text; submitWithdraw requires it to be
     * non-null.
     */
    private var bankId : String ?= ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_bank)
        // Built with the data source and this screen as its view; the field above is filled only
        // if setPresenter is called with this instance.
        WithdrawBankPresenterImpl(DataSourceImp.getInstance() as BeanApi,this)
        initTitleBar()
        initViews()
    }

    private fun initTitleBar(){
        findViewById<TextView>(R.id.tv_title).text = "提现"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initViews(){
        val extras = intent.extras
        extras?.let {
            // Falls back to "0.00" when the extra is missing, so later number parsing has a value
            // to work with.
            balance = it.getString("money", "0.00")
        }

        findViewById<TextView>(R.id.tv_balance).text = String.format("余额 ¥%s",balance)
        findViewById<TextView>(R.id.tv_all_balance).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_bank).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next_step).setOnClickListener(this)

        // Input allows two decimals and a ceiling far above maxWithdraw, so amounts over the
        // single-withdrawal limit can still be typed and trigger the limit warning.
        val moneyInputFilter = MoneyInputFilter().apply {
            decimalLength = 2
            maxValue = 9999999.99
        }
        // 提现输入框
        val inputFilter = arrayOf<InputFilter>(moneyInputFilter)
        findViewById<EditText>(R.id.et_money).filters = inputFilter
        // Every edit re-runs the whole check; the setText calls inside it fire this watcher again,
        // so each correction is followed by a fresh check of the corrected text.
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkMoneyInput(s)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Disables submit first, then either corrects the text and returns (the setText re-enters
     * through the watcher) or validates it. The button ends enabled only if every test passes and
     * a card is shown. Example: balance 100.00, input "20.5", card chosen: enabled; input "150"
     * stays disabled and shows the over-balance warning.
     */
    private fun checkMoneyInput(s: CharSequence){
        findViewById<TextView>(R.id.tv_next_step).isEnabled = false

        if (s.toString().contains(".")) {
            // Counts the characters after the point: for "12.345" that is 6 - 1 - 2 = 3, so the
            // text is cut to "12.34".
            if (s.length - 1 - s.toString().indexOf(".") > 2) {
                val str = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3)
                findViewById<EditText>(R.id.et_money).setText(str)
                findViewById<EditText>(R.id.et_money).setSelection(str.length)
                return
            }
        }

        // substring(0) keeps the trimmed text whole, so this matches only a lone point, which
        // becomes "0." with the cursor after it.
        if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
            val s1 = "0$s"
            findViewById<EditText>(R.id.et_money).setText(s1)
            findViewById<EditText>(R.id.et_money).setSelection(2)
            return
        }

        // A leading zero followed by a digit, e.g. "05", is cut back to "0"; "0.5" is kept because
        // its second character is the point.
        if (s.toString().startsWith("0") && s.toString().trim { it <= ' ' }.length > 1) {
            if (s.toString().substring(1, 2) != ".") {
                findViewById<EditText>(R.id.et_money).setText(s.subSequence(0,1))
                findViewById<EditText>(R.id.et_money).setSelection(1)
                return
            }
        }

        // Runs before the validity checks so the warning also updates for amounts that will not
        // enable submit.
        updateBalanceWarning()

        val etMoney = findViewById<EditText>(R.id.et_money)

        // 当输入框为空/0时，不可提交
        if (!etMoney.text.isNullOrEmpty() && (etMoney.text.toString().toDouble() > 0)) {
            // 小于最小提现金额
            if (etMoney.text.toString().toDouble() < minWithdraw) {
                return
            }
            // 大于余额
            if (etMoney.text.toString().toDouble() > balance.toString().toDouble()) {
                return
            }
            // 大于单笔限额
            if (etMoney.text.toString().toDouble() > maxWithdraw) {
                return
            }
        } else {
            return
        }

        // tv_choosed_bank is made visible by onMessageEvent, so submit needs both a valid amount
        // and a chosen card.
        findViewById<TextView>(R.id.tv_next_step).isEnabled = findViewById<TextView>(R.id.tv_choosed_bank).visibility != View.GONE
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            null  -> {}

            R.id.cl_bank -> {
                // The chosen card comes back as an event handled by onMessageEvent, not as an
                // activity result.
                BankCardActivity.start(this,"2","withdraw")
            } // 选择银行

            R.id.tv_next_step -> {
                checkPasswordOrTips()
            } // 下一步

            R.id.tv_all_balance -> {
                // A zero or empty balance fills "0", which checkMoneyInput treats as not
                // submittable.
                if(balance.isNotEmpty() && balance.toDouble() > 0 ){
                    findViewById<EditText>(R.id.et_money).setText(balance)
                }else {
                    findViewById<EditText>(R.id.et_money).setText("0")
                }

                // Moves the cursor to the end so further typing appends.
                findViewById<EditText>(R.id.et_money).setSelection(findViewById<EditText>(R.id.et_money).text.length)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage<BankListBean>) {
        // Only the chosen-bank code is handled; messages with other codes are left untouched.
        if (eventMessage.code == EventCode.EVENT_GET_WIDTHDRAW_BANK) {
            findViewById<TextView>(R.id.tv_choose_card).text = String.format("提现到")
            findViewById<TextView>(R.id.tv_choose_card).setCompoundDrawables(null,null,null,null)
            val card_number = eventMessage.data?.card_number
            // Keeps the last four digits of the card number: "6222001234" gives "1234".
            val num = card_number?.substring(card_number.length - 4, card_number.length)

            findViewById<TextView>(R.id.tv_choosed_bank).text = String.format("%s(%s)",eventMessage.data?.bank_name,num)
            findViewById<ImageView>(R.id.icon_bank_logo).setImageResource(BankResEnum.getBankLogo(eventMessage.data!!.bank_type))
            findViewById<TextView>(R.id.tv_choosed_bank).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.icon_bank_logo).visibility = View.VISIBLE
            // After storing the id the amount is checked again, because choosing a card alone can
            // enable submit.
            bankId = eventMessage.data?.id?.toString()
            checkMoneyInput(findViewById<EditText>(R.id.et_money).text)
        }
    }

    /**
     * 余额不足提示
     */
    private fun updateBalanceWarning() {
        val etMoney = findViewById<EditText>(R.id.et_money)
        // Above the balance or maxWithdraw (50000), the message depends on maxWithdraw. With
        // balance 100: 200 shows the over-balance text, 60000 shows the single-limit text; an
        // amount at or below both the balance and the limit restores the balance row.
        if (!etMoney.text.isNullOrEmpty() && (etMoney.text.toString().toDouble() > balance.toString().toDouble() ||
                        etMoney.text.toString().toDouble() > maxWithdraw)) {
            if (etMoney.text.toString().toDouble() > balance.toString().toDouble() &&
                    etMoney.text.toString().toDouble() <= maxWithdraw) {
                // 大于余额但在最大可提现区间
                findViewById<TextView>(R.id.tv_balance).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_all_balance).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_balance).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_balance).text = "超出可提现余额"
            } else {
                // 大于最大可提现金额提示
                findViewById<TextView>(R.id.tv_balance).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_all_balance).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_balance).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_balance).text = "超出单笔5万元限额"
            }
        } else {
            findViewById<TextView>(R.id.tv_balance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_all_balance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_balance).visibility = View.GONE
        }
    }


    /**
     * 检查是否设置支付密码
     */
    private fun checkPasswordOrTips() {
        // With no pay password in the session the user is offered to set one instead of the
        // password dialog.
        if (UserSessionStore.getInstanceHolder().paypwd.isNullOrEmpty()) {
            showSetPasswordTips()
        } else {
            KeyboardUtils.hideSoftInput(this)
            // A new dialog is created on each tap, and its listener is set after it; onPause
            // clears both.
            PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
            PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener{
                override fun onAutoFinish(password: String) {
                    PasswordDialogUtil.getInstance().cancelDialog()
                    //请求接口
                    money = findViewById<EditText>(R.id.et_money).text.toString()
                    // Saved so submitWithdraw can send it when the presenter calls back.
                    this@WithdrawBankActivity.password = password
                    presenter?.submitWithPassword(password)
                }

                override fun onKeyDown(value: String?) {

                }

                override fun onForgetPassword() {
                    // The dialog is left open here; onPause cancels it once the new screen covers
                    // this one.
                    startActivity(ForgetPasswordActivity::class.java)
                }
            })
        }
    }

    /**
     * 显示未设置支付密码提示
     */
    private fun showSetPasswordTips() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this,
                "未设置支付密码", "是否去设置支付密码？",
                "确 认", "取 消")
        TipsDialogUtil.getInstance().setMTipsListener(object: TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                val bundle = Bundle()
                bundle.putString("type", "1")
                startActivity(SetNewPasswordActivity::class.java,bundle)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(loading: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading),loading)
    }

    override fun submitWithdraw() {
       // Presenter callback that sends the withdrawal with the trimmed amount from the field, the
       // saved password and the chosen card id.
       presenter?.submitWithdraw(findViewById<EditText>(R.id.et_money).text.toString().trim(),password,bankId!!)
    }

    override fun onPause() {
        super.onPause()
        // Closes the password dialog and drops its listener, so no result is handled while this
        // screen is not in front.
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
    }

    override fun onWithdrawSuccess(mBankcardBean :WithdrawBankcardBean){
        val bundle = Bundle()
        bundle.putString("order_sn",mBankcardBean.order_sn)
        // The detail screen is opened by order number; finish keeps the user from returning to
        // this filled-in form.
        startActivity(BankWithdrawDetailActivity::class.java,bundle)
        finish()
    }
}
