/*
 * The whole pad is built once in the constructor: a left area three quarters wide with four rows
 * of three keys, and a right column as tall as those rows that holds delete and confirm. Listeners
 * compare the reported value with DELETE and CONFIRM; the delete key shows a label that differs
 * from its value.
 */
package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Money pad: digits, a decimal point and an empty key on the left, a delete key and a confirm key
 * on the right. A tap reports the key's value: the digit or ".", "" for the empty key, "delete"
 * and "确 定".
 */
public class KeyboardWithConfirm extends LinearLayout {

    public static final String DELETE = "delete";
    public static final String CONFIRM = "确 定";
    /**
     * Twelve values give four rows of three; the last, empty one is a blank key that still reports
     * an empty value.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""};

    private OnClickKeyboardListener listener;

    public KeyboardWithConfirm(Context context) {
        this(context, null);
    }

    public KeyboardWithConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        LinearLayout digits = new LinearLayout(context);
        digits.setOrientation(VERTICAL);
        // Weights 3 to 1 split the width: on a pad 1080 pixels wide, the digits take 810 pixels,
        // 270 per key, and the side column takes 270.
        addView(digits, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                digits.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
            }
            // For pad keys the label and the reported value are the same string.
            row.addView(key(KEYS[i], KEYS[i], Color.WHITE, Color.BLACK), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout side = new LinearLayout(context);
        side.setOrientation(VERTICAL);
        // The side column's height equals the four digit rows; delete takes one share and confirm
        // three, so at 150 pixels a row, delete is 150 pixels tall and confirm 450.
        addView(side, new LayoutParams(0, keyHeight * 4, 1));
        side.addView(key("删除", DELETE, Color.WHITE, Color.BLACK), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        side.addView(key(CONFIRM, CONFIRM, Color.parseColor("#FF6A2C"), Color.WHITE), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
    }

    private TextView key(String label, final String value, int background, int textColor) {
        TextView key = new TextView(getContext());
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        key.setText(label);
        key.setTextColor(textColor);
        key.setBackgroundColor(background);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after construction still receives
                // taps; with none set, taps are ignored.
                if (listener != null) listener.onKeyClick(value);
            }
        });
        return key;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(String value);
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }
}
