/*
 * Swaps the bordered cell of PayEditText for a flat light-grey cell with no stroke by overriding
 * the cellBackground hook that the parent constructor calls for each cell. setIsPassword changes
 * the masking flag that the parent's add reads, and it also redraws the cells already filled.
 */
package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Six-digit code box without borders (light cells); whether it masks the digits is set with
 * setIsPassword.
 */
public class PayEditTextNoBox6 extends PayEditText {

    public PayEditTextNoBox6(Context context) {
        this(context, null);
    }

    public PayEditTextNoBox6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the parent constructor once per cell, before this class's constructor body, so it
     * must not read fields of this class.
     */
    @Override
    protected GradientDrawable cellBackground() {
        GradientDrawable cell = new GradientDrawable();
        cell.setColor(Color.parseColor("#F2F2F2"));
        return cell;
    }

    public interface OnInputFinishedListener extends PayEditText.OnInputFinishedListener {
    }

    public void setIsPassword(boolean isPassword) {
        this.isPassword = isPassword;
        // Only filled cells, 0 to length-1, are rewritten: with "12" held and false passed, cells
        // 0 and 1 show "1" and "2" and the others stay empty.
        for (int i = 0; i < mTextValue.length(); i++) {
            ((TextView) getChildAt(i)).setText(isPassword ? "●" : String.valueOf(mTextValue.charAt(i)));
        }
    }
}
