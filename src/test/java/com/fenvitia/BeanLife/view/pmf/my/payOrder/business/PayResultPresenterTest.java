/*
 * The test class is itself the PayResultView. PayResultPresenterImpl, built in signIn with the
 * shared data source and this, hands the presenter back through setPresenter, and each callback
 * stores what it receives in a field the tests assert on. Results are checked right after each
 * call returns, so the presenter must have delivered them by then. signIn creates a new user,
 * switches to 13800000001 and sets a pay password for paying, and order() creates an order at
 * store 1. One test pays that order and follows the order, the activity reward and the coupon
 * offer; the other cancels it unpaid.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.ActivityStatusBean;
import com.fenvitia.BeanLife.data.bean.CheckCouponReceiveBean;
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean;
import com.fenvitia.BeanLife.data.bean.ExchangeCouponSpreeBean;
import com.fenvitia.BeanLife.data.bean.OrderInfoBean;
import com.fenvitia.BeanLife.data.bean.PayRewardBean;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The result of paying a store: the paid order, the store activity's reward once, coupons offered; cancelling an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class PayResultPresenterTest implements PayResultContract.PayResultView {

    static {
        // Runs at class load, so the test server is fetched before any instance field, data
        // included, is set up.
        TestServer.get();
    }

    /**
     * The same instance the presenter is built with.
     */
    private final DataSourceImp data = DataSourceImp.Companion.getInstance();
    private PayResultContract.PayResultPresenter presenter;
    private OrderInfoBean order;
    private ActivityStatusBean activityStatus;
    private PayRewardBean reward;
    private CheckCouponReceiveBean offer;
    private ExchangeCouponSpreeBean claimed;
    /**
     * Set only by onCancelOrderSuccess.
     */
    private boolean cancelled;

    @Before
    public void signIn() {
        ShopServer server = Screens.signInAsANewUser();
        Screens.signIn(server, "13800000001");
        data.editPaypwd("1", "", "123456", "123456").blockingFirst();
        // The instance is not stored here: presenter is assigned only in setPresenter, so the
        // tests rely on the constructor calling it.
        new PayResultPresenterImpl(data, this);
    }

    @After
    public void reset() {
        Screens.reset();
    }

    /** Store 1 (in the pay activity) takes 85%: 10 -> 8.50 with no coupon that fits. */
    private CreatePayOrderBean order() {
        // The due amount is the server's own quote, then passed to createPayOrder along with the
        // original 10.
        String due = data.submitDataWithExtra("1", "10", "85", "", "").blockingFirst().getPay_money();
        return data.createPayOrder("1", "豆子生活馆", "85", "", "", "10", due, "1").blockingFirst();
    }

    @Test
    public void aPaidOrderShowsItsRewardOnceAndItsStoreCouponsCanBeClaimed() {
        CreatePayOrderBean paid = order();
        // Pays with the password set in signIn, as the screen test does.
        data.getPayInfo("app", paid.getOrder_sn(), "123456", "3").blockingFirst();

        presenter.loadOrderInfo(paid.getOrder_sn(), false);
        assertEquals(1, order.getOrder_info().getStatus());
        assertEquals("8.50", order.getOrder_info().getUser_real_pay());
        presenter.loadActivityStatus("1", "1");
        assertTrue(activityStatus.getActivity_code());
        // Claimed twice for the same order: the first gives 1.88 and the second 0, so the reward
        // is paid only once per order.
        presenter.claimActivityReward("1", paid.getOrder_id());
        assertEquals("1.88", reward.getAmount());
        presenter.claimActivityReward("1", paid.getOrder_id());
        assertEquals("0", reward.getAmount());

        // Polling for 8.50 must end in onCouponChecked with promote_show 1; claiming type 1 then
        // delivers a spree bean with a positive count.
        presenter.pollPayStatus("1", "8.50", paid.getOrder_id());
        assertEquals(1, offer.getPromote_show());
        presenter.claimCoupon("1", paid.getOrder_id(), "1");
        assertTrue(claimed.getCount() > 0);
    }

    @Test
    public void anUnpaidOrderCanBeCancelledAndThenNoLongerPaid() {
        CreatePayOrderBean unpaid = order();

        presenter.cancelOrder(unpaid.getOrder_id());

        assertTrue(cancelled);
        // After cancelling, the order status reads 2, against 1 for the paid order in the other
        // test.
        presenter.loadOrderInfo(unpaid.getOrder_sn(), false);
        assertEquals(2, order.getOrder_info().getStatus());
    }

    @Override public void setPresenter(PayResultContract.PayResultPresenter presenter) { this.presenter = presenter; }
    /**
     * Callbacks with nothing to check stay empty.
     */
    @Override public void onNetworkError() { }
    @Override public void showLoading(boolean isShow) { }
    @Override public void onCancelOrderSuccess() { cancelled = true; }
    @Override public void onOrderInfoLoaded(OrderInfoBean it, boolean isNext) { order = it; }
    @Override public void onActivityStatusLoaded(ActivityStatusBean status) { activityStatus = status; }
    @Override public void onPayRewardLoaded(PayRewardBean reward) { this.reward = reward; }
    @Override public void onCouponChecked(CheckCouponReceiveBean bean) { offer = bean; }
    @Override public void onCouponClaimed() { }
    @Override public void onExchangeCouponSpree(ExchangeCouponSpreeBean bean, String type) { claimed = bean; }
    @Override public void closeActivity() { }
}
