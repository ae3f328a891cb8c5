/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (not the library's code): called with the
 * picked date and the submit view when the user confirms a TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
