/*
 * setKeyboardKeys rebuilds every row, and each key's click reads its value from the stored array
 * by position, so labels and reported values change together. Keys fill rows of three, and a count
 * that is not a multiple of three leaves a short last row.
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
 * Number pad of twelve keys in three columns; the keys come from setKeyboardKeys. A tap reports
 * the key's position and value. The last key, when it has no value, is the delete key.
 */
public class Keyboard extends LinearLayout {

    private static final int COLUMNS = 3;

    /**
     * Empty until setKeyboardKeys is called, so the pad shows no keys before then.
     */
    private String[] keys = new String[0];
    private OnClickKeyboardListener listener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }

    public void setKeyboardKeys(String[] keys) {
        this.keys = keys;
        removeAllViews();
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Positions 0, 3, 6 and 9 open a new row; position 0 always does, so row is set before
            // the first key is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
            }
            final int position = i;
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.BLACK);
            key.setBackgroundColor(keys[i].isEmpty() ? Color.parseColor("#EEEEEE") : Color.WHITE);
            // Only an empty value at the last position gets the delete label; an empty value
            // elsewhere shows blank. Either way a tap reports an empty value, so the delete key is
            // told apart by its position.
            key.setText(keys[i].isEmpty() && i == keys.length - 1 ? "删除" : keys[i]);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onKeyClick(position, Keyboard.this.keys[position]);
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The 1-pixel margins let the grey background show as lines between keys of equal
            // width.
            params.setMargins(1, 1, 1, 1);
            row.addView(key, params);
        }
    }
}
