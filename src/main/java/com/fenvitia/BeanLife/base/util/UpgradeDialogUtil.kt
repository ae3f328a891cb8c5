/*
 * Shows one of two modal upgrade dialogs through a lazily created singleton that holds the current
 * Dialog and a TipsListener: a forced one with a link, and a prompt one with a cancel button.
 * Callers assign mTipsListener, then call a show method, and button taps are forwarded to that
 * listener. dismissDialog closes the dialog and clears both fields. Because the dialog field is
 * shared, a show call made while either dialog is visible returns without doing anything.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLife.R

class UpgradeDialogUtil private constructor() {

    companion object {
        val instance: UpgradeDialogUtil by lazy { UpgradeDialogUtil() }
    }

    var dialog: Dialog? = null

    var mTipsListener: TipsListener? = null

    interface TipsListener{
        /**
         * Receives the confirm button's own TextView, not the tips text, so the handler can change
         * that button.
         */
        fun onConfirm(messageTv: TextView)

        fun onCancel()

        fun onLinkWeb()
    }

    fun onCreateForceDialog(
        context: Context,
        contextStr: String,
        newLink: String,
        buttonStr: String
    ) {
        // Guards the shared dialog field, so a forced call made while the prompt dialog is showing
        // is also ignored.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = View.inflate(context, R.layout.item_dialog_force_upgrade, null)
        dialog!!.setContentView(view)

        val params = view.layoutParams
        // Content width is three quarters of ScreenUtils.getScreenWidth(); for example 1080 gives 810.
        params.width = (ScreenUtils.getScreenWidth() * 0.75).toInt()
        view.layoutParams = params

        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val tvLink = view.findViewById<TextView>(R.id.tv_link)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tvTips.text = contextStr
        tvConfirm.text = buttonStr
        tvLink.text = newLink

        // mTipsListener must be assigned before the user taps, since both handlers dereference it
        // with !!.
        tvConfirm.clickListener { mTipsListener!!.onConfirm(tvConfirm) }
        tvLink.clickListener { mTipsListener!!.onLinkWeb() }

        // With cancelable off, back and outside taps do not close the dialog, so it stays up until
        // dismissDialog runs.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * A dialog already on screen is kept; a call while another dialog shows does nothing.
     */
    fun onCreatePromptDialog(context: Context, contextStr: String, buttonStr: String) {
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = View.inflate(context, R.layout.item_dialog_prompt_upgrade, null)
        dialog!!.setContentView(view)

        val params = view.layoutParams
        params.width = (ScreenUtils.getScreenWidth() * 0.75).toInt()
        view.layoutParams = params

        val tvTips = view.findViewById<TextView>(R.id.tv_tips)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvTips.text = contextStr
        tvConfirm.text = buttonStr

        tvConfirm.clickListener { mTipsListener!!.onConfirm(tvConfirm) }
        tvCancel.clickListener { mTipsListener!!.onCancel() }

        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * Safe to call when nothing is shown. It clears the listener and the dialog reference, so the
     * next show call builds a fresh dialog and needs a new listener.
     */
    fun dismissDialog(){
        if (dialog != null) {
            dialog!!.dismiss()
        }
        mTipsListener = null
        dialog = null
    }
}
