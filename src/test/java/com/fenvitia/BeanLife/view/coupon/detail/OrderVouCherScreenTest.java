package com.fenvitia.BeanLife.view.coupon.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoBean;
import com.fenvitia.BeanLife.data.bean.VoucherCouponInfoItemBean;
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

/** Ordering vouchers: the quantity within the purchase limit, the total, on to the voucher pay centre. */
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

    @Test
    public void theQuantityStaysWithinTheLimitAndTheTotalFollowsIt() {
        VoucherCouponInfoItemBean item = new VoucherCouponInfoItemBean();
        item.setId("951");
        item.setCoupon_id("951");
        item.setMoney("10");
        item.setPrice("9.00");
        item.setLimited_num(2);
        item.setGrant_num(100);
        item.setEnd_time("4102358400");
        VoucherCouponInfoBean coupon = new VoucherCouponInfoBean();
        coupon.setStore_name("豆子生活馆");
        coupon.getCoupon().add(item);
        OrderVouCherActivity activity = Robolectric.buildActivity(OrderVouCherActivity.class, new Intent().putExtra("coupon", coupon)).setup().get();

        activity.findViewById(R.id.iv_num_add).performClick();
        assertEquals("2", text(activity, R.id.tv_num));
        assertEquals("¥18.00", text(activity, R.id.tv_total));
        activity.findViewById(R.id.iv_num_add).performClick();
        assertEquals("数量不能大于限购数", ShadowToast.getTextOfLatestToast());
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        activity.findViewById(R.id.tv_purchase).performClick();
        ShadowLooper.idleMainLooper();

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoucherPayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("number"));
    }
}
