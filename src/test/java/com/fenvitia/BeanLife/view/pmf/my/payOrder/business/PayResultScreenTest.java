/*
 * Pays store 1 from the balance through DataSourceImp, then opens PayResultActivity with the
 * order's sn and id, fromType 2, the price and isSuccess. It waits for the screen's Lottie
 * animations to load before tapping. Tapping the red-packet cover must show 1.88 and the wallet
 * notice, and tapping the coupon cover must raise the count of coupons returned for my coupon
 * list. The static block fetches the test server, the user is set up inside the test, and
 * Screens.reset runs after it.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean;
import com.fenvitia.BeanLife.data.bean.NewCouponBean;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The result of paying store 1 from the balance: the pay activity's red packet, then the quick coupon, claimed into the wallet. */
@RunWith(RobolectricTestRunner.class)
public class PayResultScreenTest {

    static {
        TestServer.get();
    }

    @After
    public void reset() {
        Screens.reset();
    }

    /**
     * Both click time stamps are zeroed before each click: TriggerTime's directly, and
     * DoubleUtils' private static lastClickTime by reflection. The looper is idled afterwards, so
     * work the click posts runs before the next assert.
     */
    private static void tap(View view) {
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the animations that the screen fetches arrive. */
    private static void settle(LottieAnimationView... animations) throws InterruptedException {
        // Up to 50 rounds: each advances the looper 1 second, then sleeps 100 ms of real time if
        // any view still lacks a composition. It returns once all views have one and otherwise
        // ends silently after the last round, so the caller checks a composition itself.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            boolean loaded = true;
            for (LottieAnimationView view : animations) {
                // With &=, loaded stays true only if every view has a composition; with no views
                // passed it stays true and the method returns at once.
                loaded &= view.getComposition() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(100);
        }
    }

    /** All the coupons that 我的优惠券 lists. */
    private static int coupons(DataSourceImp data) {
        int count = 0;
        // Sums coupon counts over every store in getNewCoupons(0); a store with an empty list adds
        // 0.
        for (NewCouponBean store : data.getNewCoupons(0).blockingFirst()) {
            count += store.getCoupon().size();
        }
        return count;
    }

    @Test
    public void theRedPacketAndTheQuickCouponAreClaimedAndTheCouponsReachTheWallet() throws InterruptedException {
        ShopServer server = Screens.signInAsANewUser();
        Screens.signIn(server, "13800000001");
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.editPaypwd("1", "", "123456", "123456").blockingFirst();
        // Same order as in PayResultPresenterTest: 10 at store 1's 85, paid with the password just
        // set.
        String due = data.submitDataWithExtra("1", "10", "85", "", "").blockingFirst().getPay_money();
        CreatePayOrderBean paid = data.createPayOrder("1", "豆子生活馆", "85", "", "", "10", due, "1").blockingFirst();
        data.getPayInfo("app", paid.getOrder_sn(), "123456", "3").blockingFirst();

        Intent intent = new Intent().putExtra("order_sn", paid.getOrder_sn()).putExtra("storeId", "1").putExtra("order_id", paid.getOrder_id())
                .putExtra("fromType", 2).putExtra("price", due).putExtra("isSuccess", true);
        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        LottieAnimationView cover = activity.findViewById(R.id.lottie_cover);
        LottieAnimationView couponCover = activity.findViewById(R.id.lottie1_cover);
        // All four animations are waited for, though only couponCover is asserted; ll_coupon being
        // visible shows the quick coupon is offered.
        settle(cover, activity.findViewById(R.id.lottie_success), activity.findViewById(R.id.lottie_failed), couponCover);
        assertNotNull(couponCover.getComposition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_coupon).getVisibility());

        tap(cover);
        // Tapping the cover claims the activity reward, whose amount 1.88 then shows in
        // tv_content.
        assertEquals("1.88", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("奖励已存入钱包", ((TextView) activity.findViewById(R.id.tv_award_tip)).getText().toString());

        // Baseline taken before the coupon cover is tapped; the count must grow afterwards.
        int held = coupons(data);
        tap(couponCover);
        assertTrue(coupons(data) > held); // listed in 我的优惠券
    }
}
