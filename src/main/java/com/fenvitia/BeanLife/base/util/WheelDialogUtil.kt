package com.fenvitia.BeanLife.base.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.WheelView

class WheelDialogUtil private constructor() {
    companion object {
        val instance: WheelDialogUtil by lazy { WheelDialogUtil() }
    }

    private var dialog: Dialog? = null

    var mDialogListener: DialogListener? = null

    interface DialogListener {
        fun onConfirm(position: Int)

        fun onCancel()
    }

    fun onCreateWheelDialog(
        context: Context,
        list: ArrayList<String>
    ) {
        // Stays 0 until the wheel reports a selection, so confirming without scrolling passes 0.
        var position = 0
        dialog = Dialog(context, R.style.BottomDialog2)

        val view = View.inflate(context, R.layout.item_dialog_wheel, null)
        dialog!!.setContentView(view)

        // 设置dialog宽度
        val window = dialog!!.window!!
        val params = window.attributes
        // Full width of ScreenUtils.getScreenWidth(), with height at 60% of ScreenUtils.getScreenHeight(); for example 2000 gives 1200.
        params.width = ScreenUtils.getScreenWidth()
        params.height =(0.6 * ScreenUtils.getScreenHeight()).toInt()

        dialog!!.window!!.setGravity(Gravity.BOTTOM)//底部
        dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)//添加动画

        val wheelView = view.findViewById<WheelView>(R.id.wheelView)
        val textView = view.findViewById<TextView>(R.id.tv_text)
        val cancel = view.findViewById<Button>(R.id.bt_cancel)
        val confirm = view.findViewById<Button>(R.id.bt_confirm)
        // Offset 1 pads the wheel, so reported indices run one above list positions; onSelected
        // subtracts 1.
        wheelView.offset = 1
        wheelView.items = list
        wheelView.onWheelViewListener = object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                // the wheel is padded by the offset of 1, so shift back to the list index
                position = selectedIndex - 1
            }
        }
        // Safe calls here, unlike the upgrade dialog, so clicks with no listener do nothing.
        cancel.clickListener { mDialogListener ?.onCancel() }
        confirm.clickListener { mDialogListener ?.onConfirm(position) }

        // Not cancelable, so only the cancel or confirm buttons, through the listener, close it.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * Also drops the listener, so it must be set again for the next dialog.
     */
    fun cancelDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        mDialogListener = null
        dialog = null
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }
}
