package com.fenvitia.BeanLife.base.view.edit;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Money input: digits and one decimal point, at most decimalLength digits after the point, and no
 * amount above maxValue. An input that breaks a rule is dropped.
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        if (!result.matches("[0-9]*(\\.[0-9]*)?")) return "";
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > decimalLength) return "";
        if (result.equals(".")) return null;
        if (new BigDecimal(result.startsWith(".") ? "0" + result : result).compareTo(BigDecimal.valueOf(maxValue)) > 0) return "";
        return null;
    }
}
