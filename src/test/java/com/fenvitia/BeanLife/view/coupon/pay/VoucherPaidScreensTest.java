/*
 * Buys voucher "951" from the balance and follows it through two screens, each opened through its
 * own launcher from a bare host activity. The pay result screen shows the order number and the
 * voucher code. After a refund is applied through the data source, the refund detail shows the
 * refund state, the amount and the store. The voucher id for the refund is read back off the code
 * shown on the result screen.
 */
package com.fenvitia.BeanLife.view.coupon.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.VoucherPayInfoBean;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.coupon.detail.VouCherRefundDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** A voucher paid from the balance: the pay result with its code, then refunded and the refund detail. */
@RunWith(RobolectricTestRunner.class)
public class VoucherPaidScreensTest {

    @After
    public void reset() {
        Screens.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePayResultShowsTheCodeAndTheRefundDetailTheRefund() {
        ShopServer server = Screens.signInAsANewUser();
        // The first sign-in sets up the schedulers, but a new user has no balance, so the test
        // then signs in with this fixed number to pay from the balance.
        Screens.signIn(server, "13800000001");
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // A balance payment needs a pay password, so "123456" is set first, entered twice.
        data.editPaypwd("1", "", "123456", "123456").blockingFirst();
        VoucherPayInfoBean paid = data.getVoucherPayInfo("951", "1", "3", "1", "123456").blockingFirst();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        VoucherPayResultActivity.VoucherPayResultLauncher.start(from, paid.getOrder_id(), "豆子生活馆");
        VoucherPayResultActivity result = Robolectric.buildActivity(VoucherPayResultActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("支付成功", text(result, R.id.tv_pay_status));
        // The order number is shown with a "V" in front of the order id.
        assertEquals("订单号：V" + paid.getOrder_id(), text(result, R.id.tv_order_sn));
        String code = text(result, R.id.tv_code);
        assertEquals("V", code.substring(0, 1));

        // Dropping the leading "V" from the code leaves the voucher id, which is what the refund
        // calls take.
        String voucherId = code.substring(1);
        data.couponApplyRefund(voucherId).blockingFirst();
        VouCherRefundDetailActivity.Companion.start(from, voucherId);
        VouCherRefundDetailActivity refund = Robolectric.buildActivity(VouCherRefundDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("已退款", text(refund, R.id.tv_refund_status));
        // The full ¥9.00 paid is returned.
        assertEquals("¥9.00", text(refund, R.id.tv_refund_money));
        assertEquals("豆子生活馆", text(refund, R.id.tv_store_name));
    }
}
