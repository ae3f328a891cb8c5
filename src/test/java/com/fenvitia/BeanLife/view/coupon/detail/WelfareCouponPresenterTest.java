/*
 * Tests GoodsDetailPresenterImpl with the test class itself acting as its view. The presenter
 * field is filled only through setPresenter, so constructing the presenter in the @Before method
 * is what makes it available to the tests. The view callbacks store what they receive in fields
 * that the asserts read. The tests cover an exchange coupon's status before and after the server
 * redeems it, and a second claim of the same store coupon.
 */
package com.fenvitia.BeanLife.view.coupon.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.DataBean;
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** A welfare coupon: claiming it once, and its status refreshed until a store redeems it. */
@RunWith(RobolectricTestRunner.class)
public class WelfareCouponPresenterTest implements GoodsDetailContract.GoodsDetailView {

    static {
        // Runs once when the class loads, so the test server exists before the data field below is
        // initialised.
        TestServer.get();
    }

    private final DataSourceImp data = DataSourceImp.Companion.getInstance();
    private ShopServer server;
    private GoodsDetailContract.GoodsDetailPresenter presenter;
    private ExchangeCouponInfoBean info;
    private DataBean received;

    @Before
    public void signIn() {
        server = Screens.signInAsANewUser();
        // The instance is not kept. It reaches the test through setPresenter.
        new GoodsDetailPresenterImpl(data, this);
    }

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void theStatusTurnsUsedOnceTheStoreRedeemsTheCode() {
        // Takes the id of the first exchange coupon in list 6 of the new wallet.
        String exchangeId = data.getNewCoupons(6).blockingFirst().get(0).getCoupon().get(0).getId();

        presenter.refreshCoupon(exchangeId);
        assertEquals(0, info.getCoupon_info().getStatus());
        // Before redemption the code is the id with a "C" in front, for example "C42" for id "42".
        assertEquals("C" + exchangeId, info.getCoupon_info().getCode());
        // This redeems the coupon on the test server's side, as a store would, so only a fresh
        // refresh can see the change.
        server.coupons.redeem(exchangeId);
        presenter.refreshCoupon(exchangeId);

        assertEquals(1, info.getCoupon_info().getStatus());
    }

    @Test
    public void aStoreCouponIsClaimedOnce() {
        // Clears received after the first claim, so the second call below can show that no
        // callback came.
        presenter.submitCouponUse("1", "501", "0", "0", 1);
        assertNotNull(received);
        received = null;

        presenter.submitCouponUse("1", "501", "0", "0", 1);

        // A second claim of coupon 501 by the same user never reaches onCouponReceived.
        assertNull(received);
    }

    /**
     * Called from the presenter's constructor. This is the only place the presenter field is set.
     */
    @Override public void setPresenter(GoodsDetailContract.GoodsDetailPresenter presenter) { this.presenter = presenter; }
    @Override public void onLoadingState(boolean isLoading) { }
    @Override public void onExchangeInfoLoaded(ExchangeCouponInfoBean bean) { info = bean; }
    @Override public void onCouponReceived(DataBean bean, int type) { received = bean; }
}
