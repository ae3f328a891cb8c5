/*
 * Opens the use notice from a wallet coupon's detail screen, then checks the description, the
 * notice and the validity that CouponDetailNoticeActivity shows. Sign-in happens inside the test,
 * since there is no @Before method, while @After still restores the schedulers. The notice screen
 * is built from the intent that the detail screen's click recorded.
 */
package com.fenvitia.BeanLife.view.coupon.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One of my coupons' use notice: its description, notice and validity, opened from its detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponNoticeScreenTest {

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void theNoticeShowsWhatTheCouponSays() {
        Screens.signInAsANewUser();
        String id = DataSourceImp.Companion.getInstance().getNewCoupons(1).blockingFirst().get(0).getCoupon().get(0).getId();
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, new Intent().putExtra("coupon_record_id", id)).setup().get();
        // Zeroed so the notice click passes the trigger-time check.
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        detail.findViewById(R.id.tv_use_notice).performClick();

        CouponDetailNoticeActivity notice = Robolectric.buildActivity(CouponDetailNoticeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        assertEquals("部分商品可用", ((TextView) notice.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("到店出示核销码", ((TextView) notice.findViewById(R.id.tv_use_note)).getText().toString());
        String validity = ((TextView) notice.findViewById(R.id.tv_use_time)).getText().toString();
        // The start date and the times may be anything, and the end date only has to fall in
        // 2099.12.30–39. For example, "有效期：2024.01.05 09:30～2099.12.31 23:59" matches. On failure,
        // the actual text becomes the assert message.
        assertTrue(validity, validity.matches("有效期：\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d～2099\\.12\\.3\\d \\d\\d:\\d\\d"));
    }
}
