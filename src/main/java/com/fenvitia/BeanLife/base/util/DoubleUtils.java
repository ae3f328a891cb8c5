/*
 * Flags a call as a fast double click if it comes within 500 ms of the previous call, using one
 * static timestamp shared by every caller.
 */
package com.fenvitia.BeanLife.base.util;

import android.util.Log;

public class DoubleUtils {

    private static final long TIME = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < TIME) {
            Log.d("ssssss","1");
            // Both paths store the time, so steady quick taps keep returning true until a 500 ms
            // gap occurs.
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        Log.d("ssssss","0");
        return false;
    }

}
