/*
 * Drives three presenters through their view contracts: the voucher pay presenter with the test
 * class as its view, the detail presenter with DetailView and the share presenter with ShareView.
 * Each constructor hands its presenter back through setPresenter into the pay, detail and share
 * fields. The callbacks store what they receive, and null fields mark callbacks that never came.
 * Each test signs in before building the presenters. The tests cover Alipay and balance payment,
 * the balance change a purchase makes, refunding the voucher once, and sharing.
 */
package com.fenvitia.BeanLife.view.coupon.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.VoucherDetailBean;
import com.fenvitia.BeanLife.data.bean.VoucherPayInfoBean;
import com.fenvitia.BeanLife.data.bean.WelfareShareBean;
import com.fenvitia.BeanLife.view.coupon.Screens;
import com.fenvitia.BeanLife.view.coupon.detail.OrderVouCherPresenter;
import com.fenvitia.BeanLife.view.coupon.detail.PayResultContract;
import com.fenvitia.BeanLife.view.coupon.detail.VoucherDetailContract;
import com.fenvitia.BeanLife.view.coupon.detail.VoucherDetailPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import shopserver.ShopServer;

/** Vouchers: paying by channel (Alipay stays unpaid, balance needs the pay password), the bought voucher, refunding it, sharing. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest implements VoucherPayContract.VoucherPayView {

    static {
        // Starts the server at class load, before the data field below is initialised.
        TestServer.get();
    }

    private final DataSourceImp data = DataSourceImp.Companion.getInstance();
    private VoucherPayContract.VoucherPayPresenter pay;
    private VoucherDetailContract.Presenter detail;
    private PayResultContract.PayResultPresenter share;
    private VoucherPayInfoBean started;
    private VoucherPayInfoBean paid;
    /**
     * Set by onReset when a queried pay result comes back unpaid.
     */
    private boolean reset;
    private VoucherDetailBean voucher;
    /**
     * Stays null until onRefundSuccess runs, so tests reset it to null to check that no second
     * refund is reported.
     */
    private Object refunded;
    private WelfareShareBean shared;

    @After
    public void resetRx() {
        Screens.reset();
    }

    /**
     * Each constructor registers its presenter with its view, so after this call pay, detail and
     * share are set.
     */
    private void presenters() {
        new VoucherPayPresenterImpl(data, this);
        new VoucherDetailPresenter(data, new DetailView());
        new OrderVouCherPresenter(data, new ShareView());
    }

    /**
     * Reads the balance as the decimal string the server returns, to be compared exactly.
     */
    private String balance() {
        return data.getUserDetail().blockingFirst().getUser().getAvailable_money();
    }

    @Test
    public void alipayOnlyHandsOutAPayStringAndTheBalanceNeedsThePayPassword() {
        Screens.signInAsANewUser();
        presenters();

        // Channel "1" is Alipay. It only starts the payment and hands back a pay string for 9.00.
        pay.payVoucher("951", "1", "", "1");
        assertTrue(started.getPaystring().contains("total_amount=9.00"));
        // The Alipay order was never paid, so the query resets the view instead of reporting
        // success.
        pay.queryPayResult(started.getOrder_id());
        assertTrue(reset);
        assertNull(paid);

        // Channel "3" is the balance. With an empty pay password, no success is reported.
        pay.payVoucher("951", "1", "", "3");
        assertNull(paid);
    }

    @Test
    public void aVoucherBoughtFromTheBalanceIsShownRefundedOnceAndShared() {
        ShopServer server = Screens.signInAsANewUser();
        Screens.signIn(server, "13800000001");
        data.editPaypwd("1", "", "123456", "123456").blockingFirst();
        presenters();
        String before = balance();

        // With the password set above, the balance payment succeeds and fills paid, which the
        // query below depends on.
        pay.payVoucher("951", "1", "123456", "3");
        pay.queryPayResult(paid.getOrder_id());
        // Before minus 9.00, at two decimals; for example, "100.00" becomes "91.00".
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("9.00")).setScale(2).toPlainString(), balance());

        // The voucher's own id comes from the order info. The refund and detail calls take that
        // id, not the order id.
        String voucherId = data.getVoucherOrderInfo(paid.getOrder_id()).blockingFirst().getCoupon_info().getId();
        detail.loadCouponDetail(voucherId);
        // A refund status of 0 means the voucher has not been refunded yet.
        assertEquals(0, voucher.getCoupon().get(0).getRefund_status());
        detail.requestRefund(voucherId);
        assertTrue(refunded != null);
        // The refund puts the full 9.00 back, so the balance matches its value before the
        // purchase.
        assertEquals(before, balance());
        refunded = null;
        detail.requestRefund(voucherId);
        // A second refund of the same voucher gets no success callback.
        assertNull(refunded);

        // Share type 3 for voucher "951" returns the voucher's title.
        share.getWelfareShare(3, "951");
        assertEquals("10元代金券", shared.getTitle());
    }

    @Override public void setPresenter(VoucherPayContract.VoucherPayPresenter presenter) { pay = presenter; }
    @Override public void showNetworkError() { }
    @Override public void showLoading(boolean show) { }
    @Override public void onReset() { reset = true; }
    @Override public void startPay(VoucherPayInfoBean bean, String pay_type) { started = bean; }
    @Override public void onPaySuccess(VoucherPayInfoBean bean) { paid = bean; }

    /**
     * Feeds the detail presenter's results into the outer test's fields.
     */
    private class DetailView implements VoucherDetailContract.View2 {
        @Override public void setPresenter(VoucherDetailContract.Presenter presenter) { detail = presenter; }
        @Override public void showVoucherDetail(VoucherDetailBean voucherDetail) { voucher = voucherDetail; }
        @Override public void onRefreshFinished(boolean success) { }
        @Override public void onRefundSuccess(Object value) { refunded = value; }
        @Override public void shareMiniProgram(WelfareShareBean bean) { }
    }

    /**
     * Captures only the share data. The other callback is a no-op.
     */
    private class ShareView implements PayResultContract.PayResultView {
        @Override public void setPresenter(PayResultContract.PayResultPresenter presenter) { share = presenter; }
        @Override public void showLoading(boolean isLoading) { }
        @Override public void shareWelfare(WelfareShareBean bean) { shared = bean; }
    }
}
