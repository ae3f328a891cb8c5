/*
 * Drives the coupon detail screen and the code screen it opens under Robolectric, against the test
 * server. Each test signs in a fresh user, reads a coupon from the data source, and opens
 * CouponDetailActivity with that coupon's id as the "coupon_record_id" extra. The first test
 * follows the view-code click through the intent the detail screen started, then builds
 * CouponDetailCodeActivity from that intent. The second test opens a coupon from another list and
 * checks its rate. The Rx scheduler hooks are restored after each test.
 */
package com.fenvitia.BeanLife.view.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.NewCouponItemBean;
import com.fenvitia.BeanLife.view.coupon.info.CouponDetailActivity;
import com.fenvitia.BeanLife.view.coupon.info.CouponDetailCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** One of my coupons: its detail and where to use it, its code as text, QR code and bar code. */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailScreenTest {

    private NewCouponItemBean coupon;

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
        // This is the first coupon of the first group from list 1. blockingFirst returns here only
        // because signInAsANewUser has already set the io and main-thread schedulers to run on the
        // calling thread, so sign-in must come first.
        coupon = DataSourceImp.Companion.getInstance().getNewCoupons(1).blockingFirst().get(0).getCoupon().get(0);
    }

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void theDetailOpensTheCodeAsTextQrAndBarCode() throws Exception {
        Intent open = new Intent().putExtra("coupon_record_id", coupon.getId());
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, open).setup().get();

        assertEquals("满30减5", ((TextView) detail.findViewById(R.id.tv_name_coupon)).getText().toString());
        assertEquals("满30元可用", ((TextView) detail.findViewById(R.id.tv_use_condition)).getText().toString());
        assertEquals("立即使用", ((TextView) detail.findViewById(R.id.tv_use)).getText().toString());
        // TriggerTime is a shared singleton. Zeroing its last trigger time before a click keeps
        // the time of an earlier click from affecting this one.
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        detail.findViewById(R.id.tv_view_code).performClick();
        // The click only records the intent; Robolectric does not launch the next activity itself.
        Intent code = shadowOf(detail).getNextStartedActivity();
        assertEquals(CouponDetailCodeActivity.class.getName(), code.getComponent().getClassName());

        CouponDetailCodeActivity codeScreen = Robolectric.buildActivity(CouponDetailCodeActivity.class, code).setup().get();
        // The bar code is not in place right after setup. This polls up to 50 times, 50 ms apart
        // (about 2.5 s), idling the main looper each time so posted work can set it. If it is
        // still missing after that, the assert below fails.
        for (int i = 0; i < 50 && ((ImageView) codeScreen.findViewById(R.id.iv_code)).getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The code shown as text is the coupon's id itself.
        assertEquals(coupon.getId(), ((TextView) codeScreen.findViewById(R.id.tv_coupon_code)).getText().toString());
        // The QR image is expected to be a BitmapDrawable. Any other drawable type makes this cast
        // throw rather than fail the assert.
        assertNotNull(((BitmapDrawable) ((ImageView) codeScreen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) codeScreen.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void theDiscountCouponReadsItsRateAsEightPointFive() {
        NewCouponItemBean rate = DataSourceImp.Companion.getInstance().getNewCoupons(5).blockingFirst().get(0).getCoupon().get(0);
        Intent open = new Intent().putExtra("coupon_record_id", rate.getId());
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, open).setup().get();

        assertEquals("8.5", ((TextView) detail.findViewById(R.id.tv_value)).getText().toString());
    }
}
