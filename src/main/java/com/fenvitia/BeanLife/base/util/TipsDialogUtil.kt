/*
 * Shows one modal tips dialog at a time through a shared, lazily created instance and reports
 * button clicks to a single stored listener. Each onCreateDialog overload and
 * onCreateConfirmDialog forwards to the eight-argument onCreateDialog, filling omitted arguments
 * with buttonNum 2, null texts and colors 0. The buttons only call the listener and never close
 * the dialog, so closing is left to the listener, for example by calling dismissDialog, which also
 * clears the listener.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvitia.BeanLife.R

class TipsDialogUtil private constructor() {
    var dialog: Dialog? = null
    /**
     * The setter is renamed because its JVM name would clash with setMTipsListener below, which
     * Java sees as setTipsListener.
     */
    @set:JvmName("putMTipsListener")
    var mTipsListener: TipsListener? = null
    @JvmName("setTipsListener") fun setMTipsListener(listener: TipsListener?) { mTipsListener = listener }
    // cancel:取消  confirm:确定
    interface TipsListener {
        fun onCancel()
        fun onConfirm()
    }

    fun onCreateDialog(context: Context, contextStr: String) {
        onCreateDialog(context, null, contextStr, 2, null, null, 0, 0)
    }

    fun onCreateConfirmDialog(context: Context, contextStr: String, confirmStr: String) {
        onCreateDialog(context, null, contextStr, 2, confirmStr, null, 0, 0)
    }

    fun onCreateDialog(context: Context, titleStr: String, contextStr: String) {
        onCreateDialog(context, titleStr, contextStr, 2, null, null, 0, 0)
    }

    fun onCreateDialog(context: Context, titleStr: String, contextStr: String, confirmStr: String, cancelStr: String) {
        onCreateDialog(context, titleStr, contextStr, 2, confirmStr, cancelStr, 0, 0)
    }

    fun onCreateDialog(context: Context, titleStr: String, contextStr: String, buttonNum: Int, confirmStr: String, cancelStr: String) {
        onCreateDialog(context, titleStr, contextStr, buttonNum, confirmStr, cancelStr, 0, 0)
    }

    // buttonNum是1为一个按钮（确定）类型  buttonNum是2为两个按钮（取消  确定）类型  默认是2 confirmStr、cancelStr为空时不修改按钮文字
    fun onCreateDialog(context: Context, titleStr: String?, contextStr: String, buttonNum: Int, confirmStr: String?, cancelStr: String?, colorConfirm: Int, colorCancel: Int) {
        // Any dialog still open from an earlier call is closed first, so the field refers to the
        // dialog now on screen; the listener is kept.
        dialog?.dismiss()
        dialog = Dialog(context, R.style.BottomDialog2)
        val view: View = LinearLayout.inflate(context, R.layout.item_dialog_tips, null);
        dialog!!.setContentView(view)
        val title = view.findViewById<TextView>(R.id.tv_title)
        // From here on, this TextView shadows the context parameter for the rest of the method.
        val context = view.findViewById<TextView>(R.id.tv_tips)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val viewLine = view.findViewById<View>(R.id.view_line)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)

        if (!titleStr.isNullOrEmpty()) {
            title.text = titleStr
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
        }

        context.text = contextStr

        // Any value other than 1, such as 3, keeps both buttons, the same as 2.
        if (buttonNum == 1) {//只有一个按钮
            cancel.visibility = View.GONE
            viewLine.visibility = View.GONE
        }

        if (!confirmStr.isNullOrEmpty()) {//修改确定文字
            confirm.text = confirmStr
        }

        if (!cancelStr.isNullOrEmpty()) {//修改取消文字
            cancel.text = cancelStr
        }

        // 0 表示使用默认颜色
        if (colorConfirm != 0) {//修改确定按钮文字颜色
            confirm.setTextColor(colorConfirm)
        }
        if (colorCancel != 0) {//修改取消按钮文字颜色
            cancel.setTextColor(colorCancel)
        }

        cancel.clickListener {
            // mTipsListener must be set before any click because it is dereferenced with !!.
            // dismissDialog clears it, so it has to be set again for each new dialog.
            mTipsListener!!.onCancel()
        }

        confirm.clickListener {
            mTipsListener!!.onConfirm()
        }

        // The dialog is not cancelable, so it stays until dismissDialog or the next onCreateDialog
        // call.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        mTipsListener = null
        dialog = null
    }


    companion object {
        val instance by lazy { TipsDialogUtil() }
        @JvmName("instanceOf") fun getInstance(): TipsDialogUtil = instance
    }
}
