/*
 * Types an amount on the pay order screen's own keypad and submits it to the pay centre. Each test
 * signs in as a new user first and calls Screens.reset afterwards. open() starts the screen for
 * store 1. press() finds a keypad key by its label, clicks it and idles the main looper. One test
 * checks the discount line and the price passed on after typing 40. The other checks that
 * submitting with no amount shows a toast and starts nothing.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Paying a store an amount typed on the pay order screen's keypad. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderScreenTest {

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
    }

    @After
    public void reset() {
        Screens.reset();
    }

    /**
     * Depth-first search for the first TextView whose text equals the label, checking the view
     * itself before its children in order. It returns null if nothing matches, in which case press
     * would fail on the click. It is package-visible so PayCenterScreenTest can type on the pay
     * password keypad.
     */
    static View key(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(PayOrderActivity activity, String label) {
        // Idles after each key so the amount and price text are updated before the next assertion.
        key(activity.findViewById(R.id.KeyboardView_pay), label).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static PayOrderActivity open() {
        Intent intent = new Intent().putExtra("storeId", "1").putExtra("storeName", "豆子生活馆").putExtra("storeLogo", "store/1.png");
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    @Test
    public void aTypedAmountIsPricedAndSubmittedToThePayCentre() {
        PayOrderActivity activity = open();
        // Keys append digits, so 4 then 0 reads 40.
        press(activity, "4");
        press(activity, "0");

        assertEquals("40", ((EditText) activity.findViewById(R.id.et_money)).getText().toString());
        // store 1 takes 85%: 40 -> 34.00, 6.00 off
        assertEquals("-¥6.00", ((TextView) activity.findViewById(R.id.tv_distance_price)).getText().toString());
        // The confirm key's label has a space between its two characters, and the search needs
        // that exact text.
        press(activity, "确 定");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), started.getComponent().getClassName());
        // the recommended coupon (满20减5) and red packet (满10减2) leave 27.00 to pay
        assertEquals("27.00", started.getStringExtra("price"));
        // type is passed as the string "1", not an int.
        assertEquals("1", started.getStringExtra("type"));
    }

    @Test
    public void anEmptyAmountIsRefused() {
        PayOrderActivity activity = open();
        // Submitting with the field empty shows the toast and stops there.
        press(activity, "确 定");

        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        // No intent was queued, so nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
