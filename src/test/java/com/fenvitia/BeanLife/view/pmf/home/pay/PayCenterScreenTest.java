/*
 * Runs the pay centre and the unpaid-order screen on real orders made through the data source
 * against the test server. Each test signs in as a user, builds an order with order(), opens the
 * screen with extras() and clicks a pay channel and then submit through click(), which resets the
 * click throttle and idles the main looper. status() then reads the order's status back from the
 * server. In these checks 10 is what an unpaid order reads and 1 a paid one. Screens.reset runs
 * after every test.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.login.LoginActivityTest;
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity;
import com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay.WaitPayCenterActivity;
import com.fenvitia.BeanLife.view.pmf.my.payOrder.business.PayResultActivity;
import com.fenvitia.BeanLife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The pay centre and the unpaid-order screen: the channels, the pay password, the order's expiry. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterScreenTest {

    static {
        // Runs once when the class is loaded, before any instance or its data field exists.
        com.fenvitia.BeanLife.TestServer.get();
    }

    /**
     * The same data source instance is used by every test here.
     */
    private final DataSourceImp data = DataSourceImp.Companion.getInstance();

    @After
    public void reset() {
        Screens.reset();
    }

    /** Store 2 takes the full amount and has no coupons of its own: 10 is due as typed, red packet left out. */
    private CreatePayOrderBean order() {
        // Prices the amount first, then passes the returned pay_money as the due amount when the
        // order is created; blockingFirst waits for the first value of each call.
        String due = data.submitDataWithExtra("2", "10", "100", "", "").blockingFirst().getPay_money();
        return data.createPayOrder("2", "小巷咖啡", "100", "", "", "10", due, "1").blockingFirst();
    }

    /**
     * Reads order_info.status for the order number, waiting for the answer.
     */
    private int status(String orderSn) {
        return data.getOrderInfo(orderSn, "1").blockingFirst().getOrder_info().getStatus();
    }

    /**
     * Packs the order number, the real amount to pay and the order id from the created order, with
     * the store and a caller-chosen fromType: 2 for the pay centre and 3 for the waiting screen in
     * these tests.
     */
    private static Intent extras(Class<?> screen, CreatePayOrderBean order, int fromType) {
        return new Intent().putExtra("type", "1").putExtra("order_sn", order.getOrder_sn()).putExtra("price", order.getUser_real_pay())
                .putExtra("storeName", "小巷咖啡").putExtra("storeId", "2").putExtra("order_id", order.getOrder_id()).putExtra("fromType", fromType);
    }

    /**
     * Clears the trigger timer before each click so it isn't throttled, then runs what the click
     * posted.
     */
    private static void click(android.app.Activity activity, int id) {
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void paying_from_the_balance_without_a_pay_password_leads_to_setting_one() {
        // A freshly signed-in new user has no pay password, so paying from the balance brings up
        // the tips dialog.
        Screens.signInAsANewUser();
        CreatePayOrderBean order = order();
        PayCenterActivity activity = Robolectric.buildActivity(PayCenterActivity.class, extras(PayCenterActivity.class, order, 2)).setup().get();

        click(activity, R.id.ll_balance);
        click(activity, R.id.ll_submit);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("未设置支付密码", ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
        // This click doesn't go through click(), so the timer is reset here by hand.
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        tips.findViewById(R.id.tv_confirm).performClick();

        assertEquals(SetNewPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the password screen doesn't pay the order; it still reads 10.
        assertEquals(10, status(order.getOrder_sn()));
    }

    @Test
    public void the_balance_pays_with_the_pay_password_typed_in_the_dialog() {
        ShopServer server = Screens.signInAsANewUser();
        Screens.signIn(server, "13800000001");
        // a first pay password, or the same one again if another test set it already
        data.editPaypwd("1", "", "123456", "123456").blockingFirst();
        // Signs in again after the password is set and before the balance is read.
        Screens.signIn(server, "13800000001");
        // Kept as a string so the expected balance can be worked out exactly with BigDecimal.
        String before = data.getUserDetail().blockingFirst().getUser().getAvailable_money();
        CreatePayOrderBean order = order();
        PayCenterActivity activity = Robolectric.buildActivity(PayCenterActivity.class, extras(PayCenterActivity.class, order, 2)).setup().get();

        click(activity, R.id.ll_balance);
        click(activity, R.id.ll_submit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each digit key is found on the dialog's keypad by its label, using the shared search
        // from PayOrderScreenTest.
        for (char digit : "123456".toCharArray()) {
            PayOrderScreenTest.key(dialog.findViewById(R.id.KeyboardView_pay), String.valueOf(digit)).performClick();
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, status(order.getOrder_sn()));
        // Expects the old balance less the 10 paid, at two decimals as a plain string; for
        // example, 50.00 becomes 40.00.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("10")).setScale(2).toPlainString(),
                data.getUserDetail().blockingFirst().getUser().getAvailable_money());
        // Lets a delayed move to the result screen run before the started intent is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void alipay_hands_out_a_pay_string_only_and_the_order_stays_unpaid() throws Exception {
        Screens.signInAsANewUser();
        CreatePayOrderBean order = order();
        PayCenterActivity activity = Robolectric.buildActivity(PayCenterActivity.class, extras(PayCenterActivity.class, order, 2)).setup().get();

        click(activity, R.id.ll_ali_pay);
        click(activity, R.id.ll_submit);
        // A short real pause lets work on other threads finish before two seconds of looper time
        // are run.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // The order still reads 10, because handing out a pay string doesn't pay it.
        assertEquals(10, status(order.getOrder_sn()));
    }

    @Test
    public void wechat_s_answer_that_it_paid_reaches_the_open_pay_centre() {
        Screens.signInAsANewUser();
        PayCenterActivity activity = Robolectric.buildActivity(PayCenterActivity.class, extras(PayCenterActivity.class, order(), 2)).setup().get();
        click(activity, R.id.ll_wx_pay);
        click(activity, R.id.ll_submit);
        assertNull(shadowOf(activity).getNextStartedActivity()); // waits for WeChat

        LoginActivityTest.answerFromWechat(new PayResp(), WXPayEntryActivity.class); // errCode 0: paid

        assertEquals(PayResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void an_unpaid_order_counts_down_and_reads_expired_once_its_time_is_up() {
        ShopServer server = Screens.signInAsANewUser();
        CreatePayOrderBean order = order();
        // fromType 3 is passed for the waiting screen.
        WaitPayCenterActivity waiting = Robolectric.buildActivity(WaitPayCenterActivity.class, extras(WaitPayCenterActivity.class, order, 3)).setup().get();
        TextView time = waiting.findViewById(R.id.tv_pay_time);
        assertNotNull(time.getText());
        assertEquals(true, time.getText().toString().startsWith("支付剩余时间"));

        // Marks the order expired on the server, then builds a second screen so it loads the order
        // in its expired state.
        server.pay.expire(order.getOrder_sn());
        WaitPayCenterActivity expired = Robolectric.buildActivity(WaitPayCenterActivity.class, extras(WaitPayCenterActivity.class, order, 3)).setup().get();
        // One second of looper time lets the countdown run a tick and show the expired text.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("订单已失效", ((TextView) expired.findViewById(R.id.tv_pay_time)).getText().toString());
    }
}
