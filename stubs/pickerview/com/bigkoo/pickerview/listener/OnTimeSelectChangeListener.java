/*
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener (not the library's code): called
 * with the new date each time the user turns one of a TimePickerView's wheels.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
