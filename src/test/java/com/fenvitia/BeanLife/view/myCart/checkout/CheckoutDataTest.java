/*
 * Checks checkout and appointment sums as the server computes them from the cart of user "1",
 * through DataSourceImp calls with no screen. Freight depends on the store and the goods sum. A
 * coupon's discount is checked against its minimum, and the order's real pay combines goods,
 * freight and reductions. The appointment test books one SKU near a location and tries two ways of
 * paying for it, one refused and one yielding a pay string.
 */
package com.fenvitia.BeanLife.view.myCart.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.CreatePayOrderBean;
import com.fenvitia.BeanLife.data.bean.ReserveListBean;
import com.fenvitia.BeanLife.data.bean.ReserveOrderBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import shopserver.ShopServer;

/** Checkout and appointments as the server computes them from the cart it holds. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutDataTest {

    private DataSourceImp data;
    private ShopServer server;

    @Before
    public void signIn() {
        server = TestServer.get();
        // Replaces user "1"'s cart with an empty one, so the sums below see only the lines each
        // test adds.
        server.cart.carts.put("1", new HashMap<>());
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    @Test
    public void theOrderSumsTheCartLinesWithFreightLessCouponAndBeans() {
        data.submitData("101", 2, "0").blockingFirst();
        // Two units of 101 come to 79.80, below store 1's free-freight sum, so 8.00 freight
        // applies.
        assertEquals("8.00", data.getCheckoutFreightMoney("1", "[{\"id\":\"101\",\"num\":2}]", "").blockingFirst().getFreight_info().getFreight_price());
        assertEquals("5.00", data.getCouponFavorableMoney("101", "501", "0", "").blockingFirst().getFavorable_money());

        String goodsAll = "[{\"store_id\":\"1\",\"coupon_id\":501,\"sku_id_all\":\"101\"}]";
        // 80.80 matches 79.80 + 8.00 freight − 5.00 coupon − a further 2.00 reduction.
        CreatePayOrderBean order = data.createPayOrderWithCoupon(goodsAll, "80.80", "0", "2", "1", "0", null, "0").blockingFirst();
        assertEquals("80.80", order.getUser_real_pay());
        assertFalse(order.getParent_order_sn().isEmpty());
        // Creating the order empties the cart, so the count returns to 0.
        assertEquals(0, data.getDataAlt().blockingFirst().getUser_cart_count());
    }

    @Test
    public void freightIsFreeFromTheThresholdAndACouponNeedsItsMinimum() {
        data.submitData("201", 2, "0").blockingFirst();
        // Two units of SKU 201 come to 176.00, which reaches store 3's threshold, so freight is
        // 0.00.
        assertEquals("0.00", data.getCheckoutFreightMoney("3", "[{\"id\":\"201\",\"num\":2}]", "").blockingFirst().getFreight_info().getFreight_price());
        data.submitData("101", 1, "0").blockingFirst();
        try {
            // A single unit of 101 at 39.90 does not meet coupon 502's minimum, so the server
            // answers with code 424.
            data.getCouponFavorableMoney("101", "502", "0", "").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(424, e.getCode());
        }
    }

    @Test
    public void anAppointmentIsBookedAndBalancePayRefusesAWrongPayPassword() {
        // The coordinates go longitude first, then latitude, the same pair ReserveFragmentTest
        // sets on the app.
        ReserveListBean list = data.getReserveList("120.12", "30.28").blockingFirst();
        assertEquals("201", list.getTo_store().get(0).getGoods_info().get(0).getSku_id());

        ReserveOrderBean order = data.createReserveOrder("0", "3", "3", "[{\"sku_id\":\"201\",\"num\":1}]", "6.00", "", "0", "花语鲜花店", "0").blockingFirst();
        try {
            // The call with "3" and password "000999" is refused with code 424.
            data.getPayInfoWithExtra(order.getOrder_sn(), "1", "3", "000999", order.getId()).blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(424, e.getCode());
        }
        // The call with "1" and no password goes through and yields a non-empty pay string.
        assertFalse(data.getPayInfoWithExtra(order.getOrder_sn(), "1", "1", "", order.getId()).blockingFirst().getPaystring().isEmpty());
    }
}
