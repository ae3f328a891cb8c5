/*
 * Click listener that ignores every click; initDatePicker passes it to the picker builder.
 */
package com.fenvitia.BeanLife.view.my.personal

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
