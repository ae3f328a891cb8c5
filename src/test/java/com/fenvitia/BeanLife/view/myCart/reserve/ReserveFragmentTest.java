/*
 * Books an appointment in a store near a fixed location through ReserveActivity, pays it from the
 * wallet and checks it appears as booked. Setup puts the app's location at the coordinates the
 * server's appointment list answers for, and teardown restores it and clears the current activity.
 * Before the screen opens, the test sets a pay password, marks a 100 recharge paid on the server
 * so the balance can cover the booking, and records the password in the session. The payment goes
 * through a password dialog, after which a toast, a started ReserveSuccessActivity, the remaining
 * balance and the booked-order list are checked.
 */
package com.fenvitia.BeanLife.view.myCart.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.view.PayEditText;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.PayInfoBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.my.order.reserve.ReserveOrderActivity;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Booking in store near the user: the appointment goods listed, ticked, the booking paid from the balance and then listed as booked. */
@RunWith(RobolectricTestRunner.class)
public class ReserveFragmentTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        StoreScreens.inPlace();
        // The app's static location must match the coordinates the server's appointment list is
        // set up for, or no goods would be listed.
        FenviTiaApp.getAppSelf().lat = 30.28;
        FenviTiaApp.getAppSelf().lng = 120.12;
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
        FenviTiaApp.getAppSelf().lat = 0.0;
        FenviTiaApp.getAppSelf().lng = 0.0;
        // Clearing these fields keeps the location and activity from carrying over into later
        // tests.
        FenviTiaApp.currentActivity = null;
    }

    @Test
    public void theAppointmentGoodsAreListedAndTheBookingIsPaidFromTheBalance() {
        StoreScreens.signIn(server, "13800000931");
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // Sets the pay password that the dialog digits below must match.
        data.editPaypwd("1", "", "123456", "").blockingFirst();
        PayInfoBean recharge = data.getPayInfoTriple("android", "100", "1").blockingFirst();
        // Marking the recharge order paid on the server credits the wallet that pays the booking.
        server.wallet.paid(recharge.getOrderNumber());
        // The session is given the same pay password the server now holds.
        UserSessionStore.Companion.getInstance().updatePayPwd("123456");

        ReserveActivity activity = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity's first fragment holds the list and the pay controls.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        View root = fragment.getView();
        String shown = StoreScreens.texts(root.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("花语鲜花店") && shown.contains("向日葵花束"));

        // Ticks the first appointment item, the one in 花语鲜花店.
        StoreScreens.tap(root.findViewById(R.id.recyclerView).findViewById(R.id.cb_button_layout));
        StoreScreens.tap(root.findViewById(R.id.layout_pay_wallet));
        // With the wallet chosen, confirming opens the pay-password dialog.
        StoreScreens.tap(root.findViewById(R.id.confirm_reserve));
        PayEditText password = ShadowDialog.getLatestDialog().findViewById(R.id.PayEditText_pay);
        // Typing the digits 1 to 6 enters 123456, the password set above, and the payment runs
        // once the last digit is added.
        for (int i = 1; i <= 6; i++) {
            password.add(String.valueOf(i));
        }
        ShadowLooper.idleMainLooper();

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReserveSuccessActivity.class.getName(), started.getComponent().getClassName());
        // The balance is read back from the server after the payment.
        assertEquals("6.00", data.getUserDetail().blockingFirst().getUser().getAvailable_money());

        View list = Robolectric.buildActivity(ReserveOrderActivity.class).setup().get().findViewById(R.id.recyclerView);
        // The booked-order list fills from work posted to the main looper, and its rows exist only
        // after measure and layout.
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(StoreScreens.texts(list), StoreScreens.texts(list).contains("已预约"));
    }
}
