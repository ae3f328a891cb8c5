package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay password box: six cells that fill one by one through add and empty through remove. A
 * password shows "●" in each filled cell. When the sixth digit arrives the listener gets the whole
 * text.
 */
public class PayEditText extends LinearLayout {

    protected static final int COUNT = 6;

    protected final StringBuilder mTextValue = new StringBuilder();
    protected boolean isPassword = true;
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(Color.BLACK);
            cell.setBackground(cellBackground());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            addView(cell, params);
        }
    }

    /** A boxed cell; subclasses give another look. */
    protected GradientDrawable cellBackground() {
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setStroke(2, Color.parseColor("#CCCCCC"));
        return box;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.onInputFinishedListener = listener;
    }

    /** Adds one character while fewer than six are held. */
    public void add(String value) {
        if (value == null || mTextValue.length() >= COUNT) return;
        mTextValue.append(value);
        ((TextView) getChildAt(mTextValue.length() - 1)).setText(isPassword ? "●" : value);
        if (mTextValue.length() == COUNT && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(mTextValue.toString());
        }
    }

    /** Removes the last character, if any. */
    public void remove() {
        if (mTextValue.length() == 0) return;
        ((TextView) getChildAt(mTextValue.length() - 1)).setText("");
        mTextValue.deleteCharAt(mTextValue.length() - 1);
    }

    public String getText() {
        return mTextValue.toString();
    }
}
