/*
 * Opens MainActivity on the tab_vip tab for a new user and finds the WelfareFragment's rv_welfare
 * list. The tests check that rows open their own coupon detail and are claimed one at a time. They
 * also check that a claimed coupon reaches the coupon manager, with the detail's start time
 * matching the server's. The helpers share one flow: row lays the list out and returns a holder,
 * open clicks a row and returns the detail intent, coupon reads the coupon that intent points at,
 * and claim taps a row's receive button and expects the success toast. Click timers are reset
 * before clicks, and Screens.reset runs after each test.
 */
package com.fenvitia.BeanLife.view.pmf.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TimeUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.NewCouponBean;
import com.fenvitia.BeanLife.data.bean.NewCouponItemBean;
import com.fenvitia.BeanLife.data.bean.WelfareCouponBean;
import com.fenvitia.BeanLife.data.bean.WelfareCouponItemBean;
import com.fenvitia.BeanLife.view.MainActivity;
import com.fenvitia.BeanLife.view.coupon.CouponManagerActivity;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.coupon.detail.CouponDetailActivity;
import com.fenvitia.BeanLife.view.coupon.detail.CouponManagerAdapter;
import com.fenvitia.BeanLife.view.coupon.pages.NewCouponFragment;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The welfare tab: a row for each coupon of each store, claiming one, its detail, and the claim in my coupons. */
@RunWith(RobolectricTestRunner.class)
public class WelfareFragmentTest {

    private MainActivity main;
    /**
     * Set in setUp; stays null if no WelfareFragment is attached, and the tests then fail on first
     * use.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        Screens.signInAsANewUser();
        // The click time stamps are zeroed and FenviTiaApp.currentActivity cleared before
        // MainActivity is built, so values an earlier test left in these static fields are not
        // seen.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        FenviTiaApp.currentActivity = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.tab_vip);
        ShadowLooper.idleMainLooper();
        // Found by type among the attached fragments; if several were WelfareFragments, the last
        // one's list would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareFragment) list = f.getView().findViewById(R.id.rv_welfare);
        }
    }

    @After
    public void tearDown() {
        Screens.reset();
    }

    private RecyclerView.ViewHolder row(int position) {
        // Lays out at 720 by 1280 before every lookup, so positions inside that area have a
        // holder; a position beyond it gives null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Opens a row's detail: the intent, with the store and the coupon's index in its list. */
    private Intent open(int position) {
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        row(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static WelfareCouponItemBean coupon(Intent detail) {
        // The detail intent carries the store's whole WelfareCouponBean plus coupon_position, and
        // the coupon is at that index in its list; a missing position gives -1, and get then
        // throws.
        return ((WelfareCouponBean) detail.getSerializableExtra("coupon_unuse")).getCoupon().get(detail.getIntExtra("coupon_position", -1));
    }

    private void claim(int position) {
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // The claim uses the row's tv_receive button, while clicking the row itself opens the
        // detail.
        row(position).itemView.findViewById(R.id.tv_receive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCouponOpensItsOwnDetailAndIsClaimedOnItsOwn() {
        assertTrue(list.getAdapter().getItemCount() > 1);
        Intent second = open(1);
        // Row 1's title must equal the name of the coupon its intent points at, so no row opens
        // another row's coupon; the detail is then built from that intent to check it starts.
        assertEquals(text(row(1), R.id.tv_coupons), coupon(second).getName());
        Robolectric.buildActivity(CouponDetailActivity.class, second).setup();

        claim(0);

        // After claiming row 0, only row 0 reads 已领取; row 1 still reads 领取.
        assertEquals("已领取", text(row(0), R.id.tv_receive));
        assertEquals("领取", text(row(1), R.id.tv_receive));
    }

    @Test
    public void aClaimedCouponIsInMyCouponsAndItsDetailUsesIt() {
        claim(0);
        Intent detail = open(0);
        CouponDetailActivity screen = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // In the detail of a claimed coupon, tapping the state button opens
        // StoreDetailPageActivity.
        screen.findViewById(R.id.tv_coupon_state).performClick();
        assertEquals(StoreDetailPageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        CouponManagerActivity mine = Robolectric.buildActivity(CouponManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = mine.findViewById(R.id.viewPager);
        // Page 0 of the coupon manager's pager; its data is scanned for an item with both the same
        // id and the same coupon_id as the claimed coupon.
        NewCouponFragment all = (NewCouponFragment) ((CouponManagerAdapter) pager.getAdapter()).getItem(0);
        boolean shown = false;
        for (NewCouponBean store : all.getAdapter().getData()) {
            for (NewCouponItemBean item : store.getCoupon()) {
                shown |= item.getId().equals(coupon(detail).getId()) && item.getCoupon_id().equals(coupon(detail).getCoupon_id());
            }
        }
        assertTrue(shown);
        // the detail gives the validity it has in the wallet
        assertEquals(TimeUtils.INSTANCE.getStrTime7(String.valueOf(DataSourceImp.Companion.getInstance().getCouponDetail(coupon(detail).getId())
                .blockingFirst().getCoupon_info().getBegin_at())), ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
    }
}
