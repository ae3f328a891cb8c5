/*
 * Checks two coupon screens for a user created fresh by Screens.signInAsANewUser before each test,
 * with Screens.reset after each. Claiming a red packet in the coupon centre must shrink its list
 * by one, and each of the use-record screen's two pages must hold one coupon. Lists are counted
 * through their adapters, so the count does not depend on how many rows are laid out.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.pmf.my.coupon.record.CouponUseRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The coupon centre's red packets to claim, and the use records of my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest {

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
    }

    @After
    public void reset() {
        Screens.reset();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aClaimedRedPacketLeavesTheListOfRedPacketsToClaim() {
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // Measuring and laying out the list creates view holders, so
        // findViewHolderForAdapterPosition(0) below has a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, rows(list));

        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claimed packet is dropped from the list: 2 rows before, 1 after.
        assertEquals(1, rows(list));
    }

    @Test
    public void theUseRecordsListUsedAndExpiredCouponsApart() {
        CouponUseRecordActivity records = Robolectric.buildActivity(CouponUseRecordActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = records.findViewById(R.id.viewPager);

        // Pages 0 and 1 are selected in turn, and after idling, each page fragment's recyclerView
        // must hold exactly one row. The fragment is taken from the adapter's getItem, so that
        // call must return the fragment on screen.
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            RecyclerView list = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page))
                    .getView().findViewById(R.id.recyclerView);
            assertEquals(1, rows(list));
        }
    }
}
