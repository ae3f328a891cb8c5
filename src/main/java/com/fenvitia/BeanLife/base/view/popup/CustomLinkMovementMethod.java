/*
 * Link movement method that handles touches that miss every link. When no link consumes the touch,
 * it turns the finger-up event into a click on the TextView's parent ViewGroup, so taps outside
 * the links still reach the surrounding item.
 */
package com.fenvitia.BeanLife.base.view.popup;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);
        // Only ACTION_UP is forwarded, so one tap gives one parent click, and the parent's
        // performClick result is returned in place of the original result.
        if (!result && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parentView = widget.getParent();
            if (parentView instanceof ViewGroup) {
                return ((ViewGroup) parentView).performClick();
            }
        }
        return result;
    }

    private static CustomLinkMovementMethod sInstance;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new CustomLinkMovementMethod();
        return sInstance;
    }
}
