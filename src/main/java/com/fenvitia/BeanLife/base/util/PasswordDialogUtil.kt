/*
 * Shows a bottom-anchored, screen-wide numeric password dialog in one of three layouts and
 * forwards key presses, a completed password or a forgot-password tap to one shared listener. A
 * lazily created singleton holds at most one dialog reference and one listener at a time, and each
 * onCreate call overwrites the stored dialog. Callers set mPasswordListener before opening a
 * dialog. cancelDialog dismisses the dialog and clears both references, so the listener must be
 * set again before the next dialog.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.Keyboard
import com.fenvitia.BeanLife.base.view.KeyboardWithConfirm
import com.fenvitia.BeanLife.base.view.PayEditText

/**
 * 密码输入的弹窗工具
 */
class PasswordDialogUtil private constructor() {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every thread gets the same instance, built on
         * first access.
         */
        val instance: PasswordDialogUtil by lazy { PasswordDialogUtil() }
        /**
         * Java callers reach the same singleton through instanceOf().
         */
        @JvmName("instanceOf") fun getInstance(): PasswordDialogUtil = instance
    }

    private var dialog: Dialog? = null
    /**
     * Labels are handed to the keyboard by position: digits sit at 0–8 and 10, and the blank slots
     * at 9 and 11 act as clear and backspace in onKeyClick.
     */
    private val KEY = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "")
    /**
     * Java sees the property setter as putMPasswordListener and the explicit function as
     * setPasswordListener, so the two JVM signatures do not clash.
     */
    @set:JvmName("putMPasswordListener")
    var mPasswordListener: PassWordListener? = null
    @JvmName("setPasswordListener") fun setMPasswordListener(listener: PassWordListener?) { mPasswordListener = listener }


    //包含标题的弹窗，一般用于设置输入密码
    fun onCreatePasswordDialog(context: Context){
        dialog = Dialog(context, R.style.BottomDialog2)
        val inflate = LinearLayout.inflate(context, R.layout.view_passwrod_dialog, null)
        dialog!!.setContentView(inflate)
        dialog!!.window!!.attributes.width = ScreenUtils.getScreenWidth()//宽度
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val et = inflate.findViewById<PayEditText>(R.id.PayEditText_pay)
        val keyboard = inflate.findViewById<Keyboard>(R.id.KeyboardView_pay)
        val forget = inflate.findViewById<TextView>(R.id.tv_forget_password)
        val cancel = inflate.findViewById<TextView>(R.id.textView21)

        // Only dismisses; the listener and the dialog reference stay set, unlike cancelDialog.
        cancel.clickListener {
            dialog?.dismiss()
        }
        keyboard.setKeyboardKeys(KEY)
        keyboard.setOnClickKeyboardListener(object : Keyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String?) {
                // Position 10 yields "0" and positions 0–8 yield "1"–"9", all appended to the
                // field; position 9 does nothing here.
                if (position < 11 && position != 9) { //点击0~9按钮
                    et.add(value)
                } else {
                    if (position == 9) { //按下清空按钮
                    } else if (position == 11) { //按下退格按钮
                        et.remove()
                    }
                }
            }
        })
        // The dialog stays open after the password is reported; the listener decides whether to
        // call cancelDialog.
        et.setOnInputFinishedListener(object : PayEditText.OnInputFinishedListener {
            override fun onInputFinished(password: String) {
                mPasswordListener?.onAutoFinish(password)
            }
        })
        forget.clickListener {
            mPasswordListener?.onForgetPassword()
        }
        // Back press cannot close it; only the cancel text or cancelDialog can.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    //只有键盘页面输入密码的弹窗
    fun onCreateNoTitleDialog(context: Context) {
        dialog = Dialog(context, R.style.BottomDialog)
        val inflate = LinearLayout.inflate(context, R.layout.view_passwrod_dialog2, null)
        dialog!!.setContentView(inflate)
        dialog!!.window!!.attributes.width = ScreenUtils.getScreenWidth()//宽度
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val keyboard = inflate.findViewById<Keyboard>(R.id.KeyboardView_pay)
        keyboard.setKeyboardKeys(KEY)
        keyboard.setOnClickKeyboardListener(object : Keyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String?) {
                if (position < 11 && position != 9) { //点击0~9按钮
                    // There is no text field in this layout, so the listener must keep its own
                    // buffer: digits arrive as their value, backspace as null, and position 9 is
                    // ignored.
                    mPasswordListener?.onKeyDown(value)
                } else {
                    if (position == 11) { //按下退格按钮
                        mPasswordListener?.onKeyDown(null)
                    }
                }
            }
        })
        // Back press may dismiss this one without clearing the listener.
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    //确认密码页面，需要判断是否已经输入弹窗
    fun onCreateConfirmDialog(context: Context) {
        dialog = Dialog(context, R.style.BottomDialog)
        val inflate = LinearLayout.inflate(context, R.layout.view_passwrod_dialog3, null)
        dialog!!.setContentView(inflate)
        dialog!!.window!!.attributes.width = ScreenUtils.getScreenWidth()//宽度
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        val keyboard =
            inflate.findViewById<KeyboardWithConfirm>(R.id.KeyboardView_pay)
        // KeyboardWithConfirm supplies its own keys (no KEY array), and each value is passed
        // straight to onKeyDown.
        keyboard.setOnClickKeyboardListener(object :
            KeyboardWithConfirm.OnClickKeyboardListener {
            override fun onKeyClick(value: String?) {
                mPasswordListener?.onKeyDown(value)
            }
        })
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * After this, isDialogShowing returns false and no listener callbacks fire until a new
     * listener is set.
     */
    fun cancelDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        mPasswordListener = null
        dialog = null
    }

    fun isDialogShowing(): Boolean {
        // Returns false both before any dialog is created and after cancelDialog.
        return dialog?.isShowing ?: false
    }

    /**
     * onKeyDown serves the keyboard-only and confirm dialogs; onAutoFinish and onForgetPassword
     * are only raised by the titled dialog.
     */
    interface PassWordListener {
        fun onKeyDown(value: String?)
        fun onAutoFinish(password: String)
        fun onForgetPassword()
    }
}
