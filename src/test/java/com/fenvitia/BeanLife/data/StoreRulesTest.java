/*
 * Checks store rules through the data source against the test server: a members-only store's
 * detail, coupon claiming, goods sorting, joining a free or a paid member card, and the cart's
 * stock limit. Each test clears the session, then signs in with its own mobile number where it
 * needs a user. refusal runs a call that must throw ApiException and returns its code, 444 or 424
 * in these tests.
 */
package com.fenvitia.BeanLife.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean;
import com.fenvitia.BeanLife.data.bean.StoreDetailBean;
import com.fenvitia.BeanLife.data.bean.StoreMemberCardPayBean;
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The store rules the store pages rest on, through the app's data source against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    private ShopServer server;
    private DataSourceImp data;

    @Before
    public void setUp() {
        server = TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
    }

    private void signIn(String mobile) {
        data.sendSmsCode(mobile, "user_verify_").blockingFirst();
        data.login(mobile, server.users.sentCode(mobile)).blockingFirst();
    }

    /**
     * fail() throws AssertionError, which the catch does not take, so a call that succeeds fails
     * the test; the return 0 after it only satisfies Java's need for a return on every path.
     */
    private static int refusal(Runnable call) {
        try {
            call.run();
            fail();
            return 0;
        } catch (ApiException e) {
            return e.getCode();
        }
    }

    @Test
    public void aMembersOnlyStoreAnswers444WithoutSession() {
        // Store 2 without a session is refused with code 444; after signIn the same call returns
        // its name.
        assertEquals(444, refusal(() -> data.getStoreDetail("2", "").blockingFirst()));
        signIn("13800000101");
        assertEquals("小巷咖啡", data.getStoreDetail("2", "").blockingFirst().getName());
    }

    @Test
    public void aCouponIsClaimedOnceAndTheLastOneIsGoneForOthers() {
        signIn("13800000102");
        // This user's claim on 502 at store 1 answers show_status 2, and the same claim a second
        // time is refused with 424.
        assertEquals(2, data.submitDataAlt("1", "502", "", "").blockingFirst().getShow_status());
        assertEquals(424, refusal(() -> data.submitDataAlt("1", "502", "", "").blockingFirst()));
        signIn("13800000103");
        StoreDetailBean detail = data.getStoreDetail("1", "").blockingFirst();
        // For the next user the store's second coupon reads show_status 3 while its first still
        // reads 1.
        assertEquals(3, detail.getCoupons().get(1).getShow_status());
        assertEquals(1, detail.getCoupons().get(0).getShow_status());
    }

    @Test
    public void goodsAreSortedByPriceAndFilteredByTopGroup() {
        // In ascending price order with last argument 12, two goods come back and 向日葵花束 is first;
        // the descending call with 0 puts 玫瑰花束 first.
        StoreGoodsListBean flowers = data.getStoreGoodsList("1", "3", "asc", "1", "", "12").blockingFirst();
        assertEquals(2, flowers.getData().size());
        assertEquals("向日葵花束", flowers.getData().get(0).getName());
        StoreGoodsListBean desc = data.getStoreGoodsList("1", "3", "desc", "1", "", "0").blockingFirst();
        assertEquals("玫瑰花束", desc.getData().get(0).getName());
    }

    @Test
    public void aFreeCardNeedsTheCodeSentToAnotherPhone() {
        signIn("13800000104");
        // The post names 13800000199 as the phone but carries no SMS code for it in the last
        // field, so the server refuses it with 424.
        PostStoreMemberCardBean wrong = new PostStoreMemberCardBean("1", "801", "1", "", "", "13800000199", "张三", "0", "", "");
        assertEquals(424, refusal(() -> data.postStoreMemberCardPay(wrong).blockingFirst()));
        // The code is requested for that other phone with the buy_member_verify_ type, and the
        // code the server recorded goes into the last field.
        data.sendSmsCode("13800000199", "buy_member_verify_").blockingFirst();
        PostStoreMemberCardBean right = new PostStoreMemberCardBean("1", "801", "1", "", "", "13800000199", "张三", "0", "",
                server.users.sentCode("13800000199"));
        StoreMemberCardPayBean joined = data.postStoreMemberCardPay(right).blockingFirst();
        // A free card returns an empty pay string and takes effect at once: the first show entry's
        // show_type becomes 1.
        assertEquals("", joined.getPaystring());
        assertEquals(1, data.getStoreMemberCardInfo("1").blockingFirst().getShow().get(0).getShow_type());
    }

    @Test
    public void aPaidCardLeavesAnUnpaidOrderAndNoMembership() {
        signIn("13800000105");
        PostStoreMemberCardBean post = new PostStoreMemberCardBean("1", "802", "2", "1", "99.00", "13800000105", "李四", "1", "631123200", "");
        StoreMemberCardPayBean order = data.postStoreMemberCardPay(post).blockingFirst();
        // A paid card instead returns a pay string containing its order number, and as nothing was
        // paid the second show entry's show_type reads 4.
        assertTrue(order.getPaystring().contains(order.getOrderNumber()));
        assertEquals(4, data.getStoreMemberCardInfo("1").blockingFirst().getShow().get(1).getShow_type());
    }

    @Test
    public void addingMoreThanTheStockIsRefused() {
        signIn("13800000106");
        // Two of SKU 1022 take the whole stock and bring the cart count to 2; one more is refused
        // with 424.
        assertEquals(2, data.submitData("1022", 2, "0").blockingFirst().getUser_cart_count());
        assertEquals(424, refusal(() -> data.submitData("1022", 1, "0").blockingFirst()));
    }
}
