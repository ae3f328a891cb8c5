/*
 * Stand-in for Blankj AndroidUtilCode's ToastUtils (not the library's code): shows an android.widget.Toast
 * on the main thread with the application Context, one at a time (a new toast cancels the previous one),
 * at the gravity set by setGravity.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {

    private static Handler sHandler;
    private static Toast sToast;
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    /** Gravity and offsets for the toasts shown from now on. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /** Inflates the layout and shows it as a short toast; returns the inflated view. */
    public static View showCustomShort(int layoutId) {
        final View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(Utils.getApp());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                show(toast);
            }
        });
        return view;
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    private static void showText(CharSequence text, final int duration) {
        final CharSequence message = text == null ? "null" : text;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                show(Toast.makeText(Utils.getApp(), message, duration));
            }
        });
    }

    private static void show(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        if (sGravity != -1) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast = toast;
        toast.show();
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (ToastUtils.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(r);
    }
}
