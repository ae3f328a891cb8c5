/*
 * Runs a six-digit verification screen. On creation it wires up a presenter, starts a resend
 * countdown on the code label and opens a custom keypad dialog. Each key press from the keypad is
 * mirrored into the six-box input, and the text is recorded once it reaches six characters. The
 * box's own finished callback closes the dialog and leaves the screen. onPause tears down the
 * dialog and the timer, and onStart re-enables the code label.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.recharge.verify

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.PasswordDialogUtil
import com.fenvitia.BeanLife.base.util.PhoneCodeCountDownTimerSet
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.PayEditTextNoBox6
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp

class SafeVerifyActivity : BaseActivity(), SafeVerifyContract.SafeVerifyView {

    private var presenter: SafeVerifyContract.SafeVerifyPresenter? = null

    /**
     * This is called from the presenter's constructor during onCreate, so presenter is set before
     * initTitleBar runs.
     */
    override fun setPresenter(presenter: SafeVerifyContract.SafeVerifyPresenter) =
        bindPresenter(presenter)

    private var countDownTimer: PhoneCodeCountDownTimerSet? = null

    private var passwordComplete = false

    private var password = ""

    /**
     * 120 * 1000 = 120000 ms in total, at 1000 ms steps, gives 120 countdown ticks.
     */
    private val totalMillis: Long = 120 * 1000L
    private val intervalMillis: Long = 1000
    private val resendText: String = "重新获取"
    private val countdownText: String = "秒后可重新获取短信"
    private val enabledColor: Int = R.color.colorBlue
    private val disabledColor: Int = R.color.color_BBBBBB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_verify)

        // The instance is kept only through the setPresenter callback its constructor makes; the
        // returned object is discarded.
        SafeVerifyPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)

        initTitleBar()

        initViews()
    }

    private fun initTitleBar() {

        findViewById<TextView>(R.id.tv_title).text = ""

        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initViews() {

        countDownTimer = PhoneCodeCountDownTimerSet(this, totalMillis, intervalMillis,
            findViewById(R.id.tv_code), resendText, countdownText, enabledColor, disabledColor)

        // Fast repeat taps are dropped first. After onPause has nulled the timer, a tap builds a
        // fresh one; while a timer exists, the tap does nothing.
        findViewById<TextView>(R.id.tv_code).clickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            if (null == countDownTimer) {
                countDownTimer = PhoneCodeCountDownTimerSet(this, totalMillis, intervalMillis,
                    findViewById(R.id.tv_code), resendText, countdownText, enabledColor, disabledColor)
                countDownTimer?.start()
            }
        }

        countDownTimer?.start()

        findViewById<PayEditTextNoBox6>(R.id.edit_box).setIsPassword(false)
        findViewById<PayEditTextNoBox6>(R.id.edit_box).clickListener {
            initPasswordDialog()
        }
        findViewById<PayEditTextNoBox6>(R.id.edit_box).setOnInputFinishedListener(
            object : PayEditTextNoBox6.OnInputFinishedListener {
                // This fires when the box reports its input finished. The dialog is cancelled
                // first so it is not left showing after the activity goes back.
                override fun onInputFinished(inputText: String) {
                    // 输入完成后关闭自定义键盘弹窗并返回
                    PasswordDialogUtil.getInstance().cancelDialog()

                    onBackPressed()
                }
            })

        // The keypad opens as soon as the screen is built, and tapping the box reopens it.
        initPasswordDialog()
    }

    private fun initPasswordDialog() {
        PasswordDialogUtil.getInstance().onCreateNoTitleDialog(this)

        PasswordDialogUtil.getInstance().setMPasswordListener(object : PasswordDialogUtil.PassWordListener{
            // An empty or null string removes the last digit; otherwise the string is appended.
            // For example, after five digits a sixth press makes the length 6, which stores the
            // text in password and sets passwordComplete. Any length other than 6 sets the flag
            // back to false.
            override fun onKeyDown(currentString: String?) {
                // 空值表示删除键
                if (currentString.isNullOrEmpty()) {
                    findViewById<PayEditTextNoBox6>(R.id.edit_box).remove()
                } else {
                    findViewById<PayEditTextNoBox6>(R.id.edit_box).add(currentString)
                }
                if (null != findViewById<PayEditTextNoBox6>(R.id.edit_box).text &&
                    findViewById<PayEditTextNoBox6>(R.id.edit_box).text.length == 6) {
                    password = findViewById<PayEditTextNoBox6>(R.id.edit_box).text
                    passwordComplete = true

                    ToastUtils.showShort(password)
                } else {
                    passwordComplete = false
                }
            }

            override fun onAutoFinish(password: String) {

            }

            override fun onForgetPassword() {

            }
        })
    }

    override fun onStart() {
        super.onStart()

        // This resets the label to its clickable state each time the screen becomes visible,
        // because onPause cancelled the timer, possibly mid-countdown.
        findViewById<TextView>(R.id.tv_code).text = resendText

        findViewById<TextView>(R.id.tv_code).isEnabled = true
    }

    override fun onPause() {
        super.onPause()

        PasswordDialogUtil.getInstance().cancelDialog()

        countDownTimer?.cancel()
        // Nulling the timer lets the tv_code click handler rebuild it when the user returns.
        countDownTimer = null
    }

    fun bindPresenter(presenter: SafeVerifyContract.SafeVerifyPresenter?) {
        this.presenter = presenter
    }
}
