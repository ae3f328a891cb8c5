/*
 * Checks the cart as the server keeps it, through DataSourceImp calls only, with no screen
 * involved. Each test starts from an empty cart for user id "1", which the fixed phone number
 * signs in as. Additions merge by SKU, lines are grouped by store, and totals come back for a
 * comma-separated set of SKU ids. A quantity can be set outright but not beyond stock, and goods
 * off sale are listed apart from the stores.
 */
package com.fenvitia.BeanLife.view.myCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.ShopCartListBean;
import com.fenvitia.BeanLife.data.bean.ShopCartMoneyBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import shopserver.ShopServer;

/** The cart as the server holds it: grouping by store, totals of the ticked lines, quantity within stock, delete. */
@RunWith(RobolectricTestRunner.class)
public class CartDataTest {

    private DataSourceImp data;
    private ShopServer server;

    @Before
    public void signIn() {
        server = TestServer.get();
        // The cart map for user "1" is replaced with an empty one, so lines added by earlier tests
        // do not change the counts here.
        server.cart.carts.remove("1");
        server.cart.carts.put("1", new HashMap<>());
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    @Test
    public void addedGoodsAreListedByStoreAndTheTotalsFollowTheTickedLines() {
        data.submitData("101", 2, "0").blockingFirst();
        // Adding a SKU that is already in the cart adds to its line: 2 + 1 gives the 3 asserted
        // below.
        data.submitData("101", 1, "0").blockingFirst();
        data.submitData("201", 1, "0").blockingFirst();

        ShopCartListBean cart = data.getShopCartList().blockingFirst();
        assertEquals(2, cart.getShop_cart_list().size());
        assertEquals(3, cart.getShop_cart_list().get(0).getGoods_info().get(0).getNum());
        // The cart count sums quantities, not lines: 3 of SKU 101 plus 1 of SKU 201 makes 4.
        assertEquals(4, data.getDataAlt().blockingFirst().getUser_cart_count());

        // Totals cover only the listed SKU ids. 101 alone is 3 × 39.90 = 119.70, so 201 adds 88.00
        // to reach 207.70. An empty list gives 0.00.
        ShopCartMoneyBean money = data.getShopCartMoney("101,201").blockingFirst();
        assertEquals("207.70", money.getGoods_total_money());
        assertEquals("119.70", data.getShopCartMoney("101").blockingFirst().getGoods_total_money());
        assertEquals("0.00", data.getShopCartMoney("").blockingFirst().getGoods_total_money());
    }

    @Test
    public void aCountIsSetWithinStockAndDeletedLinesLeaveTheCart() {
        data.submitData("201", 1, "0").blockingFirst();
        // A third argument of "1" sets the line's quantity to 4 instead of adding, so the count is
        // 4, not 5.
        data.submitData("201", 4, "1").blockingFirst();
        assertEquals(4, data.getDataAlt().blockingFirst().getUser_cart_count());
        try {
            // Setting SKU 201 to 6 goes past its stock, so the server refuses with "库存不足", and
            // fail() runs only if no error comes.
            data.submitData("201", 6, "1").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals("库存不足", e.getMessage());
        }
        data.delShopCartGoods("201").blockingFirst();
        assertEquals(0, data.getShopCartList().blockingFirst().getShop_cart_list().size());
    }

    @Test
    public void goodsNoLongerOnSaleAreListedApart() {
        // SKU 202 is off sale, so it appears in invalid_goods_list and not under any store.
        data.submitData("202", 1, "0").blockingFirst();
        ShopCartListBean cart = data.getShopCartList().blockingFirst();
        assertEquals(0, cart.getShop_cart_list().size());
        assertEquals("202", cart.getInvalid_goods_list().get(0).getId());
    }
}
