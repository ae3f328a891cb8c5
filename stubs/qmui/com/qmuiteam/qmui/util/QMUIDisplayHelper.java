/*
 * Stand-in for QMUI Android 1.x QMUIDisplayHelper (not the library's code): converts between
 * dp, sp and px with the context's display metrics, rounding to the nearest pixel.
 */
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, int sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int px2dp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
