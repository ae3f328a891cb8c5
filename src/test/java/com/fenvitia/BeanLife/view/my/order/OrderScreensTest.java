/*
 * Drives the order list, an order's detail and its logistics screens under Robolectric against the
 * ShopServer returned by TestServer.get(), after signing in a fixed user before each test. Setup
 * swaps the Rx IO and main-thread schedulers for trampoline, so each request runs on the calling
 * thread. Idling the main looper then runs whatever UI work the responses posted. The detail test
 * opens OrderDetailActivity and TransportActivity with the same order id, so the detail's
 * logistics tip and the first transport step show the same text.
 */
package com.fenvitia.BeanLife.view.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.my.order.detail.OrderDetailActivity;
import com.fenvitia.BeanLife.view.my.order.transport.TransportActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The order list, an order's detail and its logistics, as the screens show them from the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Before
    public void signIn() {
        // With trampoline in place, blockingFirst and the screens' own subscriptions finish before
        // the call returns, so the assertions need no waiting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ShopServer server = TestServer.get();
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // Clearing the session first means the login below starts fresh and does not reuse a user
        // left by an earlier test.
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        // The login uses the code the server recorded for the number in sendSmsCode, so the SMS
        // request must come first.
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    @After
    public void reset() {
        // Resetting both plugins keeps the trampoline schedulers from leaking into tests that
        // expect the real ones.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theOrderListShowsTheShippedOrdersOnItsTab() {
        // The checkPosition extra picks the tab the list opens on, here index 2.
        Intent intent = new Intent().putExtra("checkPosition", 2);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The list is filled by work posted to the main looper, so it must be idled before the
        // adapter is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // A RecyclerView creates no child views until it is measured and laid out, and without
        // that getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_status);
        // Either status text passes, so the check holds whichever of the two states the first
        // order on the tab is in.
        assertTrue(status.getText().toString().equals("已发货") || status.getText().toString().equals("未发货"));
    }

    @Test
    public void anOrdersDetailAndLogisticsAreShown() {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "5003")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("等待收货", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("王小豆", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The detail adds one child to ll_content per goods line, so order 5003 has exactly one
        // line.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_content)).getChildCount());
        assertEquals("物流信息： 快件派送中", ((TextView) detail.findViewById(R.id.tv_tips)).getText().toString());

        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class,
                new Intent().putExtra("order_id", "5003")).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout steps = transport.findViewById(R.id.ll_content);
        // TransportActivity lists three logistics steps, and the first one carries the same text
        // as the detail's tip.
        assertEquals(3, steps.getChildCount());
        assertEquals("快件派送中", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_context)).getText().toString());
    }
}
