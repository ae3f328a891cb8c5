package com.fenvitia.BeanLife.base.util

import android.widget.TextView

object TextViewUtils {
    /**
     * Sets the text, leaving a missing view alone.
     */
    @JvmStatic
    fun setText(textView: TextView?, text: CharSequence?) {
        textView?.text = text ?: ""
    }
}
