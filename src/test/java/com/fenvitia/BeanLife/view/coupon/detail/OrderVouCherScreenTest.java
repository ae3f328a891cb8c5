/*
 * Orders voucher "951", as the server returns it for the signed-in user, on OrderVouCherActivity.
 * open enters the screen the way the app does: it calls OrderVouCherActivity.Companion.start from
 * a bare host activity, then builds the activity from the intent that start recorded. The tests
 * press the add button and check the quantity, the total, the toasts shown at each limit, and the
 * extras handed to VoucherPayCenterActivity.
 */
package com.fenvitia.BeanLife.view.coupon.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoBean;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.coupon.pay.VoucherPayCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Ordering a voucher on sale as the server describes it: the quantity within the purchase limit, the total, on to the voucher pay centre. */
@RunWith(RobolectricTestRunner.class)
public class OrderVouCherScreenTest {

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
    }

    @After
    public void reset() {
        Screens.reset();
    }

    private static String text(OrderVouCherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static VoucherCouponInfoBean voucher() {
        return DataSourceImp.Companion.getInstance()
                .getVoucherCouponInfo("951", UserSessionStore.Companion.getInstance().getId()).blockingFirst();
    }

    private static OrderVouCherActivity open(VoucherCouponInfoBean coupon) {
        // An empty Activity serves only as the context that start launches from.
        Activity welfare = Robolectric.buildActivity(Activity.class).setup().get();
        OrderVouCherActivity.Companion.start(welfare, coupon);
        Intent entry = shadowOf(welfare).getNextStartedActivity();
        return Robolectric.buildActivity(OrderVouCherActivity.class, entry).setup().get();
    }

    @Test
    public void theQuantityStaysWithinTheLimitAndTheTotalFollowsIt() {
        VoucherCouponInfoBean coupon = voucher();
        // Checked up front so the later expectations start from the status the server gives this
        // voucher.
        assertEquals(4, coupon.getCoupon().get(0).getStatus());
        OrderVouCherActivity activity = open(coupon);
        assertEquals("10元代金券1张", text(activity, R.id.order_tv_name));

        // One tap raises the quantity from 1 to 2, and the total follows: 2 × 9.00 = ¥18.00.
        activity.findViewById(R.id.iv_num_add).performClick();
        assertEquals("2", text(activity, R.id.tv_num));
        assertEquals("¥18.00", text(activity, R.id.tv_total));
        // A third unit would go past the purchase limit, so this tap shows the toast instead of
        // counting up.
        activity.findViewById(R.id.iv_num_add).performClick();
        assertEquals("数量不能大于限购数", ShadowToast.getTextOfLatestToast());
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // Purchase goes through the trigger-time check, so that time is zeroed first.
        activity.findViewById(R.id.tv_purchase).performClick();
        ShadowLooper.idleMainLooper();

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoucherPayCenterActivity.class.getName(), pay.getComponent().getClassName());
        // The quantity travels to the pay centre as the string extra "number".
        assertEquals("2", pay.getStringExtra("number"));
    }

    @Test
    public void aSoldOutVoucherDoesNotCountUp() {
        VoucherCouponInfoBean coupon = voucher();
        // Setting receive_num equal to grant_num before opening makes the remaining count the
        // limit the first tap hits, so the quantity stays at 1.
        coupon.getCoupon().get(0).setReceive_num(coupon.getCoupon().get(0).getGrant_num());
        OrderVouCherActivity activity = open(coupon);

        activity.findViewById(R.id.iv_num_add).performClick();
        assertEquals("数量不能大于剩余数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(activity, R.id.tv_num));
    }
}
