/*
 * Builder stores an icon type and a text, and create builds the dialog from the dialog_tip layout.
 * It picks one of three icons by number or hides the icon view for any other value, including the
 * default 0. The dialog is returned without being shown.
 */
package com.fenvitia.BeanLife.base.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R

/**
 * A small dialog with an icon by its type (2 success, 3 failure, 4 information) and a word.
 */
class TipDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var iconType = 0
        private var tipWord: CharSequence = ""

        fun setIconType(iconType: Int): Builder {
            this.iconType = iconType
            return this
        }

        fun setTipWord(tipWord: CharSequence): Builder {
            this.tipWord = tipWord
            return this
        }

        /**
         * Each call builds a new dialog; a word that was never set shows empty text.
         */
        fun create(): TipDialog {
            val dialog = TipDialog(context)
            dialog.setContentView(R.layout.dialog_tip)
            val icon = dialog.findViewById<ImageView>(R.id.iv_tip_icon)
            when (iconType) {
                2 -> icon.setImageResource(R.drawable.icon_tip_success)
                3 -> icon.setImageResource(R.drawable.icon_tip_fail)
                4 -> icon.setImageResource(R.drawable.icon_tip_info)
                else -> icon.visibility = View.GONE
            }
            dialog.findViewById<TextView>(R.id.tv_tip_word).text = tipWord
            return dialog
        }
    }
}
