/*
 * Checks CouponActivity's list for a new user. The third row is an exchange coupon whose use
 * action shows a scan popup with code C plus the coupon id. Once the test server redeems that id,
 * the popup switches to its success part within three seconds of looper time. A second test
 * replaces the adapter data with one type-5 coupon and checks that its row shows the minimum
 * spend. Each test signs in by itself, and reset runs after each.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.coupon;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.data.bean.CouponListBean;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** My coupons; an exchange coupon shows its code in the scan popup, which turns to redeemed once the store scans it, and a used one its minimum spend. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void theScanPopupShowsTheCodeUntilTheStoreRedeemsIt() {
        ShopServer server = Screens.signInAsANewUser();
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exact 1000 by 3000 measure specs give the list room to lay out all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        assertEquals(3, list.getAdapter().getItemCount());

        // the coffee exchange coupon is the third row
        com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        // The listener gets only a bare view carrying the tv_use id and position 2, so the row's
        // own button is never looked up.
        View use = new View(activity);
        use.setId(R.id.tv_use);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, 2);
        ShadowLooper.idleMainLooper();
        View popup = activity.getWindow().getDecorView();
        String id = ((CouponListBean.DataBean) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().get(2)).getId();
        // The code is C followed by the coupon's id, e.g. id 12 shows C12.
        assertEquals("C" + id, ((TextView) popup.findViewById(R.id.tv_code)).getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_scan).getVisibility());

        // The redemption happens on the server; the looper is then advanced three seconds so
        // delayed work posted to the main looper in that window runs.
        server.coupons.redeem(id);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_scan_success).getVisibility());
    }

    @Test
    public void aUsedCouponShowsItsMinimumSpend() {
        Screens.signInAsANewUser();
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        CouponListBean.DataBean used = new CouponListBean.DataBean();
        // Built by hand: type 5 with a store coupon whose amounts are 5.00 and 50.00; the
        // min-spend field must show 满 with 50.00, the second amount.
        used.setType(5);
        used.setStore_coupon(new CouponListBean.CouponBean("1", "1", "满50减5", 1, "", "", "5.00", "50.00", "", "", 0, 0, 0, 1, "", "", 0, "", null, null, null));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).setNewData(new ArrayList<>(Collections.singletonList(used)));
        // The data is set before measure and layout, so getChildAt(0) is this row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);

        assertEquals("满50.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_use_price)).getText().toString());
    }
}
