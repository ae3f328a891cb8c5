/*
 * Collects a withdrawal amount against a balance passed in the launching intent, keeps the amount
 * field in a money format while the user types, and requires a payment password before submitting.
 * The activity builds a presenter, which hands itself back through setPresenter. When the password
 * dialog completes, the activity records the amount and password and asks the presenter to submit.
 * The presenter answers through the view callbacks, and submitWithdraw forwards the recorded
 * values to the next screen; the balance string is the one reference for the full-balance
 * shortcut, the over-balance warning and the upper-limit check.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import com.fenvitia.BeanLife.view.pmf.my.withdraw.AliPayWithdrawActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

class WithdrawAliActivity : BaseActivity(), WithdrawContract.WithdrawView {

    private var presenter: WithdrawContract.WithdrawPresenter? = null
    /**
     * Kept as the received string so it can be shown and copied into the field unchanged; it is
     * parsed to a Double wherever a comparison is needed.
     */
    private var balance = "0.00"
    private var minWithdrawAmount = 0.1
    /**
     * Set only in onAutoFinish, just before submitting, so submitWithdraw forwards exactly the
     * amount and password that were sent.
     */
    private var amount = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view lookups in the init methods below depend on this layout being set first.
        setContentView(R.layout.activity_withdraw)
        // The presenter registers itself through setPresenter
        WithdrawPresenterImpl(DataSourceImp.getInstance(), this)
        initTitleBar()
        initBalanceViews()
    }

    private fun initTitleBar() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "提现"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickListener { onBackPressed() }
    }

    private fun initBalanceViews() {
        // Without extras the balance stays "0.00", so the full-balance shortcut writes "0" and any
        // positive amount counts as over the balance.
        intent.extras?.let { extras ->
            balance = extras.getString("money", "0.00")
        }

        val tvBalance = findViewById<TextView>(R.id.tv_balance)
        tvBalance.text = "余额 ¥$balance"

        // The balance is copied only when it parses above zero, otherwise "0" is written; the
        // cursor then moves to the end so further typing appends.
        findViewById<TextView>(R.id.tv_all_balance).clickListener {
            if (balance.isNotEmpty() && balance.toDouble() > 0) {
                findViewById<EditText>(R.id.et_money).setText(balance)
            } else {
                findViewById<EditText>(R.id.et_money).setText("0")
            }
            findViewById<EditText>(R.id.et_money).setSelection(findViewById<EditText>(R.id.et_money).text.length)
        }

        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Keep at most two digits after the decimal point
                if (s.toString().contains(".") && s.length - 1 - s.toString().indexOf(".") > 2) {
                    s.toString().subSequence(0, s.toString().indexOf(".") + 3).apply {
                        findViewById<EditText>(R.id.et_money).setText(this)
                        findViewById<EditText>(R.id.et_money).setSelection(this.length)
                    }
                    return
                }
                // A lone "." becomes "0."
                if (s.toString().trim() == ".") {
                    "0$s".apply {
                        findViewById<EditText>(R.id.et_money).setText(this)
                        findViewById<EditText>(R.id.et_money).setSelection(2)
                    }
                    return
                }
                // A leading zero may only be followed by "."
                if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
                    val firstChar = s.toString().substring(1, 2)
                    if (firstChar != ".") {
                        findViewById<EditText>(R.id.et_money).setText(s.subSequence(0, 1))
                        findViewById<EditText>(R.id.et_money).setSelection(1)
                        return
                    }
                }
                // Reached only when no rewrite happened, so the balance check sees the final text.
                updateBalanceVisibility()
            }
        })

        findViewById<TextView>(R.id.tv_recharge).clickListener { attemptWithdraw() }
    }

    /**
     * An amount above the balance swaps the balance label and the full-balance shortcut for the
     * no-balance notice; an empty field restores the normal state.
     */
    private fun updateBalanceVisibility() {
        val moneyStr = findViewById<EditText>(R.id.et_money).text
        if (!moneyStr.isNullOrEmpty() && findViewById<EditText>(R.id.et_money).text.toString().toDouble() > balance.toDouble()) {
            findViewById<TextView>(R.id.tv_balance).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_all_balance).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_balance).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_balance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_all_balance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_balance).visibility = View.GONE
        }
    }

    /**
     * An empty or non-positive amount falls through to the prompt at the end. Positive amounts are
     * then checked against the minimum, then the balance, then the stored payment password.
     * Example: with a minimum of 0.1, 0.05 gets the minimum toast, while 0 gets the enter-amount
     * prompt.
     */
    private fun attemptWithdraw() {
        val moneyStr = findViewById<EditText>(R.id.et_money).text
        if (!moneyStr.isNullOrEmpty()) {
            val money = findViewById<EditText>(R.id.et_money).text.toString().toDouble()
            if (money > 0) {
                when {
                    money < minWithdrawAmount -> ToastUtils.showShort("最低提现金额¥$minWithdrawAmount")
                    money > balance.toDouble() -> ToastUtils.showShort("提现金额超限")
                    else -> {
                        // With no payment password in the session, the user is offered the
                        // set-password screen instead of the password dialog.
                        val paypwd = UserSessionStore.getInstanceHolder().paypwd
                        if (paypwd.isNullOrEmpty()) {
                            showSetPasswordTips()
                        } else {
                            KeyboardUtils.hideSoftInput(this)
                            PasswordDialogUtil.getInstance().onCreatePasswordDialog(this)
                            PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener {
                                override fun onForgetPassword() {
                                    startActivity(ForgetPasswordActivity::class.java)
                                }

                                override fun onAutoFinish(password: String) {
                                    // The dialog is closed before submitting, and the amount is
                                    // read again here, so the recorded value is whatever the field
                                    // holds when the password completes.
                                    PasswordDialogUtil.getInstance().cancelDialog()
                                    amount = findViewById<EditText>(R.id.et_money).text.toString()
                                    this@WithdrawAliActivity.password = password
                                    presenter?.submitWithPassword(password)
                                }

                                override fun onKeyDown(number: String?) {}
                            })
                        }
                    }
                }
                // This return applies to every positive amount, whichever branch ran, so only
                // empty or non-positive input reaches the prompt below.
                return
            }
        }
        ToastUtils.showShort("请输入金额")
    }

    private fun showSetPasswordTips() {
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "未设置支付密码", "是否去设置支付密码？", "确 认", "取 消")
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                // The set-password screen is opened with "type" set to "1" before the tips dialog
                // is dismissed.
                startActivity(SetNewPasswordActivity::class.java, Bundle().apply {
                    putString("type", "1")
                })
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    /**
     * The shared dialog is closed and its listener cleared on pause, so a password can't reach
     * this screen while it is in the background. After returning, the user must tap withdraw
     * again.
     */
    override fun onPause() {
        super.onPause()
        PasswordDialogUtil.getInstance().cancelDialog()
        PasswordDialogUtil.getInstance().setMPasswordListener(null)
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    /**
     * The amount and password recorded in onAutoFinish go out under "money" and "password". The
     * screen then finishes, so back navigation does not return here.
     */
    override fun submitWithdraw() {
        startActivity(AliPayWithdrawActivity::class.java, Bundle().apply {
            putString("money", amount)
            putString("password", password)
        })
        finish()
    }

    /**
     * The presenter field stays null until this runs; the submit in onAutoFinish uses a safe call,
     * so it is skipped without error in that case.
     */
    override fun setPresenter(presenter: WithdrawContract.WithdrawPresenter?) {
        this.presenter = presenter
    }
}
