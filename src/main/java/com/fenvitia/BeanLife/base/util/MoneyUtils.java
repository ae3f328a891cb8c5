/*
 * Turns Double amounts into two-decimal strings, with or without a "¥" prefix, and writes them
 * into TextViews. Some variants give the symbol, the integer part and the two decimals different
 * sizes through spans; others strike the text through. Each span method relies on getMoney always
 * ending in exactly two decimal digits, so the last two characters are the decimals. The file also
 * has BigDecimal add, sub, mul, div and round helpers for boxed Doubles.
 */
package com.fenvitia.BeanLife.base.util;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.fenvitia.BeanLife.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtils {

    /**
     * Three places, used only by the two-argument div.
     */
    private static final int DEF_DIV_SCALE = 3;//默认除法运算精度

    /**
     * "0.00" keeps one integer digit and exactly two decimals, rounding half even, so 5 gives
     * "¥5.00" and 0.125 gives "¥0.12". The decimal mark follows the default locale.
     */
    public static String getMoneyString(Double money) {
        return "¥" + new DecimalFormat("0.00").format(money);
    }

    /**
     * Shared by the span methods below, which cut the result into parts by position.
     */
    public static String getMoney(Double money) {
        return new DecimalFormat("0.00").format(money);
    }

    public static void getMoneyString(TextView textView, Double money) {
        textView.setText("¥" + new DecimalFormat("0.00").format(money));
    }

    /**
     * The three ranges are [0,1), [1,len-2) and [len-2,len), with sizes in dp. For example, 12.5
     * becomes "¥12.50": "¥" uses firstSize, "12." uses centerSize and "50" uses lastSize.
     */
    public static void setMoneyStringDifferentSize(TextView textView, Double money, int firstSize, int centerSize, int lastSize) {
        String text = "¥" + getMoney(money);
        Spannable span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(centerSize, true), 1, text.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(lastSize, true), text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(span);
    }
    /**
     * Unlike the Double overload, this one puts a space after "¥", so the centre span starts with
     * that space: "¥ 12.50" sizes " 12." at centerSize. An empty or null string counts as "0.00";
     * a string that is not a number throws NumberFormatException.
     */
    public static void setMoneyStringDifferentSize(TextView textView, String money, int firstSize, int centerSize, int lastSize) {
        if (TextUtils.isEmpty(money)){
            money = "0.00";
        }
        String text = "¥ " + getMoney(Double.valueOf(money));
        Spannable span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(centerSize, true), 1, text.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(lastSize, true), text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(span);
    }
    /**
     * The text sizes are passed through SizeUtils.dp2px before use, and only the middle part is bold, all in
     * colorMain.
     */
    public static void setMoneyStringDifferentSizeCenterBold(TextView textView, String money, int firstSize, int centerSize, int lastSize) {
        if (TextUtils.isEmpty(money)){
            money = "0.00";
        }
        String text = "¥" + getMoney(Double.valueOf(money));
        Spannable span = new SpannableString(text);

        // TextAppearanceSpan takes its size in pixels, hence the dp2px conversion. Its null family
        // leaves the view's font family unchanged.
        span.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, SizeUtils.dp2px(firstSize), ColorStateList.valueOf(textView.getContext().getResources().getColor(R.color.colorMain)), null), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, SizeUtils.dp2px(centerSize), ColorStateList.valueOf(textView.getContext().getResources().getColor(R.color.colorMain)), null), 1, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, SizeUtils.dp2px(lastSize), ColorStateList.valueOf(textView.getContext().getResources().getColor(R.color.colorMain)), null), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(span);
    }

    /**
     * Uses a two-character "+¥" prefix, so the first span covers [0,2): 3 becomes "+¥3.00", sizing
     * "+¥", "3." and "00".
     */
    public static void setMoneyStringDifferentSizeNew(TextView textView, Double money, int firstSize, int centerSize, int lastSize) {
        String text = "+¥" + getMoney(money);
        Spannable span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(centerSize, true), 2, text.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(lastSize, true), text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(span);
    }

    /**
     * OR-ing the flag keeps the view's other paint flags. These methods only set strike-through;
     * none of them clears it.
     */
    public static void setMoneyStrikeString(TextView textView, Double money) {
        textView.setText("¥" + new DecimalFormat("0.00").format(money));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The label goes directly before the symbol, e.g. label "Was " with 9.9 gives "Was ¥9.90".
     */
    public static void setMoneyStrikeString(TextView textView, Double money, String label) {
        TextViewUtils.setText(textView, label + getMoneyString(money));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setMoneyStrikeString(TextView textView, String strikeString) {
        TextViewUtils.setText(textView, strikeString);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Null arguments throw when unboxed.
     */
    public static Double add(Double v1, Double v2) {
        // valueOf goes through Double.toString, so 0.1 + 0.2 returns 0.3.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.add(b2).doubleValue();
    }

    public static Double sub(Double v1,Double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    public static Double mul(Double v1,Double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).doubleValue();
    }


    /**
     * div(1.0, 3.0) gives 0.333 and div(2.0, 3.0) gives 0.667; a zero divisor throws
     * ArithmeticException.
     */
    public static Double div(Double v1,Double v2){
        return div(v1,v2,DEF_DIV_SCALE);
    }

    /**
     * Unlike BigDecimalUtil, a negative scale throws the unchecked IllegalArgumentException here.
     */
    public static Double div(Double v1,Double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的四舍五入运算。
     * @param v  需要四舍五入的数字
     * @param scale  小数点后保留几位
     * @return  四舍五入后的结果
     */
    public static Double round(Double v,int scale){
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // setScale rounds half up on the decimal string, so round(2.345, 2) gives 2.35.
        BigDecimal b = BigDecimal.valueOf(v);
        BigDecimal one = new BigDecimal("1");
        return b.setScale(scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Has no symbol, so only two spans are set: "8.5" becomes "8.50", with "8." at centerSize and
     * "50" at lastSize.
     */
    public static void setMoneyStringDifferentSizeNewNoUnit(TextView textView, String money, int centerSize, int lastSize) {
        if (TextUtils.isEmpty(money)){
            money = "0.00";
        }
        String text =  getMoney(Double.valueOf(money));
        Spannable span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(centerSize, true), 0, text.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(lastSize, true), text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(span);
    }
}
