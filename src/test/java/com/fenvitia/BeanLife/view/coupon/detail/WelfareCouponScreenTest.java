/*
 * Opens CouponDetailActivity without a coupon record id, in two other ways. The first is a
 * WelfareCouponBean built in the test, passed as the "coupon_unuse" extra with "coupon_position";
 * the second is a use record passed as "coupon_record". The label and action of the state button
 * depend on that data. A claimable store coupon is claimed, a held coupon limited to some goods
 * opens CouponGoodsActivity, and a record still to be used opens StoreDetailPageActivity. Each
 * test zeroes the trigger time once in setup, which covers its single click.
 */
package com.fenvitia.BeanLife.view.coupon.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.CouponUseRecordBean;
import com.fenvitia.BeanLife.data.bean.WelfareCouponBean;
import com.fenvitia.BeanLife.data.bean.WelfareCouponItemBean;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.coupon.goods.CouponGoodsActivity;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A welfare coupon's detail: claiming a store coupon, and using a held one, or a record's, where it applies. */
@RunWith(RobolectricTestRunner.class)
public class WelfareCouponScreenTest {

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
    }

    @After
    public void reset() {
        Screens.reset();
    }

    /**
     * Wraps the item in a one-store WelfareCouponBean and passes position 0, which points at that
     * item. The fields are set on the item after it is added, which works because the list holds
     * the same object. The fixed application condition of 50 is why the detail reads "满50元可用".
     */
    private static CouponDetailActivity open(WelfareCouponItemBean item) {
        WelfareCouponBean coupon = new WelfareCouponBean();
        coupon.setStore_id("1");
        coupon.setStore_name("豆子生活馆");
        coupon.getCoupon().add(item);
        item.setStore_id("1");
        item.setCoupon_type(1);
        item.setFree_amount("5");
        item.setApplication_condition("50");
        Intent intent = new Intent().putExtra("coupon_unuse", coupon).putExtra("coupon_position", 0);
        return Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aStoreCouponIsClaimedFromItsDetail() {
        WelfareCouponItemBean item = new WelfareCouponItemBean();
        item.setCoupon_id("501");
        // With status 5 and no user coupon id, the state button offers to claim the coupon.
        item.setStatus(5);
        CouponDetailActivity detail = open(item);
        TextView state = detail.findViewById(R.id.tv_coupon_state);
        assertEquals("满50元可用", ((TextView) detail.findViewById(R.id.tv_coupon_pay_money)).getText().toString());
        assertEquals("立即领取", state.getText().toString());

        // The claim runs against the test server. Idling delivers the result, which shows the
        // toast and relabels the button.
        state.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即使用", state.getText().toString());
    }

    @Test
    public void aHeldCouponForSomeGoodsOpensThoseGoods() {
        // This is the id of a coupon already in the new user's wallet, so the item counts as held.
        String held = DataSourceImp.Companion.getInstance().getNewCoupons(1).blockingFirst().get(0).getCoupon().get(0).getId();
        WelfareCouponItemBean item = new WelfareCouponItemBean();
        item.setCoupon_id("601");
        item.setUser_coupon_id(held);
        // With online_goods_range set to 2, the click opens the covered goods instead of a store.
        item.setOnline_goods_range(2);
        CouponDetailActivity detail = open(item);

        detail.findViewById(R.id.tv_coupon_state).performClick();

        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertEquals(CouponGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen receives the user's coupon id, not the coupon_id "601".
        assertEquals(held, goods.getStringExtra("coupon_id"));
    }

    @Test
    public void aRecordStillToBeUsedOpensItsStore() {
        // A record with store_id "1" and type 1 is shown as still to be used, and its click opens
        // the store detail page.
        CouponUseRecordBean.CouponUseRecordItemBean record = new CouponUseRecordBean.CouponUseRecordItemBean();
        record.setStore_id("1");
        record.setType(1);
        Intent intent = new Intent().putExtra("coupon_record", record);
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        TextView state = detail.findViewById(R.id.tv_coupon_state);
        assertEquals("立即使用", state.getText().toString());

        state.performClick();

        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreDetailPageActivity.class.getName(), store.getComponent().getClassName());
    }
}
