/*
 * Runs a store payment through the data source as the pay screens would: coupon and red-packet
 * recommendations, the amount due, creating a pay order, then paying by pay string or by balance.
 * Before each test a fresh user signs in; order builds an order for 40 at store 1 with the
 * recommended coupon and red packet, status reads the order's status code, and refused expects an
 * ApiException with a given message. The checks pin down the amount due, the pay password rules,
 * that a paid order cannot be paid twice, and that an expired order cannot be paid.
 */
package com.fenvitia.BeanLife.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean;
import com.fenvitia.BeanLife.data.bean.OrderInfoBean;
import com.fenvitia.BeanLife.data.bean.PayCouponListBean;
import com.fenvitia.BeanLife.data.bean.RecommendCouponBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The rules paying a store rests on, through the app's data layer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private ShopServer server;
    private DataSourceImp data;

    /**
     * Counts sign-ins across tests so each gets its own mobile: 13900000100, then 13900000101 and
     * so on; the modulo keeps the suffix between 100 and 999 and wraps after 900 tests.
     */
    private static int nextMobile;

    @Before
    public void signInAsANewUser() {
        server = TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        signIn("13900000" + (100 + nextMobile++ % 900));
    }

    /** A new user has no balance; the seeded user 13800000001 has 88.50. */
    private void signIn(String mobile) {
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode(mobile, "user_verify_").blockingFirst();
        data.login(mobile, server.users.sentCode(mobile)).blockingFirst();
    }

    private CreatePayOrderBean order(String amount) {
        // store 1 takes 85%: 40 -> 34.00; the recommended coupon (满20减5) and red packet (满10减2) follow
        RecommendCouponBean coupon = data.getRecommendCoupon("1", "34.00").blockingFirst();
        RecommendCouponBean red = data.getRecommendCouponAlt("1", "34.00").blockingFirst();
        // The amount due is taken from submitDataWithExtra and passed on to createPayOrder
        // together with the raw amount, so the order is created with the server's own figure.
        String due = data.submitDataWithExtra("1", amount, "85", coupon.getRecommend_coupon().getId(),
                red.getRecommend_red_coupon().getId()).blockingFirst().getPay_money();
        return data.createPayOrder("1", "豆子生活馆", "85", coupon.getRecommend_coupon().getId(),
                red.getRecommend_red_coupon().getId(), amount, due, "1").blockingFirst();
    }

    private int status(String sn) {
        // Status 10 is what an unpaid order reads and 1 a paid one, as the tests below use them.
        return data.getOrderInfo(sn, "1").blockingFirst().getOrder_info().getStatus();
    }

    /**
     * The call runs inside the try; fail() throws AssertionError, which the catch does not take,
     * so a call that succeeds fails the test instead of passing.
     */
    private void refused(Runnable call, String message) {
        try {
            call.run();
            fail();
        } catch (ApiException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void theAmountDueIsTheDiscountedAmountLessTheChosenCouponAndRedPacket() {
        PayCouponListBean usable = data.getPayCouponList("1", "34.00").blockingFirst();
        PayCouponListBean unusable = data.getPayCouponListAlt("1", "34.00").blockingFirst();
        // For 34.00 at store 1 exactly one coupon is usable, and coupon 12 is listed as unusable.
        assertEquals(1, usable.getCoupon_list().size());
        assertEquals("12", unusable.getCoupon_list().get(0).getId());

        CreatePayOrderBean order = order("40");

        // 34.00 less the 5 coupon and the 2 red packet gives 27.00.
        assertEquals("27.00", order.getUser_real_pay());
        // A zero amount is refused with a message before any order is made.
        refused(() -> data.submitDataWithExtra("1", "0", "85", "", "").blockingFirst(), "请输入消费金额");
    }

    @Test
    public void alipayOnlyHandsOutAPayStringAndTheOrderStaysUnpaid() {
        CreatePayOrderBean order = order("40");

        // Pay type 1 with an empty password only returns a pay string holding the order number;
        // nothing is paid, so the status stays 10.
        String payString = data.getPayInfo("app", order.getOrder_sn(), "", "1").blockingFirst().getPaystring();

        assertEquals(true, payString.contains(order.getOrder_sn()));
        assertEquals(10, status(order.getOrder_sn()));
    }

    @Test
    public void theBalancePaysOnlyWithTheRightPayPassword() {
        signIn("13800000001");
        CreatePayOrderBean order = order("40");
        // The seeded user has a balance but no pay password yet, so the first balance payment
        // (type 3) is refused.
        refused(() -> data.getPayInfo("app", order.getOrder_sn(), "123456", "3").blockingFirst(), "未设置支付密码");
        // Sets a pay password, after which the same balance payment is judged by the password
        // given.
        data.editPaypwd("1", "", "123456", "").blockingFirst();

        // A wrong password is refused and leaves the order unpaid.
        refused(() -> data.getPayInfo("app", order.getOrder_sn(), "654321", "3").blockingFirst(), "支付密码错误");
        assertEquals(10, status(order.getOrder_sn()));
        data.getPayInfo("app", order.getOrder_sn(), "123456", "3").blockingFirst();

        assertEquals(1, status(order.getOrder_sn()));
        // Paying the now paid order again is refused with its own message.
        refused(() -> data.getPayInfo("app", order.getOrder_sn(), "123456", "3").blockingFirst(), "订单已支付或已取消");
    }

    @Test
    public void anExpiredOrderCanNoLongerBePaid() {
        CreatePayOrderBean order = order("40");
        OrderInfoBean.OrderBean info = data.getOrderInfo(order.getOrder_sn(), "1").blockingFirst().getOrder_info();
        // A fresh order carries a positive expired_time, as a decimal string.
        assertEquals(true, Long.parseLong(info.getExpired_time()) > 0);

        // The test server marks the order expired; after that its expired_time reads 0 and any
        // payment is refused.
        server.pay.expire(order.getOrder_sn());

        assertEquals("0", data.getOrderInfo(order.getOrder_sn(), "1").blockingFirst().getOrder_info().getExpired_time());
        refused(() -> data.getPayInfo("app", order.getOrder_sn(), "", "1").blockingFirst(), "订单已失效");
    }
}
