/*
 * Stand-in for Android-PickerView's PickerOptions (not the library's code): the options a
 * TimePickerBuilder collects for the TimePickerView it builds. A value of 0 for a colour or size
 * means "leave the platform default".
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public String submitText = "OK";
    public String cancelText = "Cancel";
    public String titleText = "";
    public int submitColor;
    public int cancelColor;
    public int titleColor;
    public int titleBgColor;
    public int bgColor;
    public int subCalSize = 17;
    public int titleSize = 18;
    public int contentTextSize = 18;
    public int itemVisibleCount = 3;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isDialog;
    public boolean cyclic;
    public boolean cancelable = true;
    public boolean centerLabel = true;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
