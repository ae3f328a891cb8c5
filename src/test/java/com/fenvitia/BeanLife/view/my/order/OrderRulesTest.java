/*
 * Checks the server's order rules for the seeded account. Goods orders 5001 to 5003 move between
 * list filters, in-store payments 9001 to 9003 are used for refunds and comments, and appointment
 * orders 7001 and 7002 are listed. signIn clears the shared session and logs the seeded account in
 * before every test. No Rx scheduler hooks are installed here, because every call goes through
 * blockingFirst, which waits on the test thread. refused() expects a given server message from a
 * call passed as a Runnable.
 */
package com.fenvitia.BeanLife.view.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.OrderListBean;
import com.fenvitia.BeanLife.data.bean.ReserveOrderListBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Goods order states as the server moves them, in-store payment refunds and reviews, appointment orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private DataSourceImp data;

    @Before
    public void signIn() {
        ShopServer server = TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    /**
     * Scans only the first page of the list for the id, comparing with equals.
     */
    private static boolean holds(OrderListBean list, String id) {
        for (OrderListBean.DataBean order : list.getData()) {
            if (order.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void refused(Runnable call, String message) {
        try {
            call.run();
            // Reached only if the call did not throw, which fails the test.
            fail();
        } catch (ApiException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void anUnpaidOrderIsClosedOnceAndThenDeletedFromTheList() {
        assertTrue(holds(data.getOrderList("1", 1).blockingFirst(), "5001"));
        data.closeCartOrder("5001").blockingFirst();
        // After closing, 5001 leaves list "1" and its status reads 70, and a second close is
        // refused.
        assertFalse(holds(data.getOrderList("1", 1).blockingFirst(), "5001"));
        assertEquals(70, data.getOrderInfoById("5001").blockingFirst().getOrder_info().getStatus());
        refused(() -> data.closeCartOrder("5001").blockingFirst(), "订单不能取消");
        data.delOrder("5001").blockingFirst();
        // Deleting removes the order from list "0" too.
        assertFalse(holds(data.getOrderList("0", 1).blockingFirst(), "5001"));
    }

    @Test
    public void receiptIsConfirmedOnlyForPaidOrdersAndMovesThemToReview() {
        assertTrue(holds(data.getOrderList("2", 1).blockingFirst(), "5002"));
        data.confirmOrder("5002").blockingFirst();
        assertFalse(holds(data.getOrderList("2", 1).blockingFirst(), "5002"));
        // Confirming moves 5002 from list "2" to list "3", and the server allows this only once.
        assertTrue(holds(data.getOrderList("3", 1).blockingFirst(), "5002"));
        refused(() -> data.confirmOrder("5002").blockingFirst(), "订单不能确认收货");
        // The server refuses to delete order 5003 in its seeded state.
        refused(() -> data.delOrder("5003").blockingFirst(), "订单不能删除");
    }

    @Test
    public void aPaidInStorePaymentIsRefundedAndReviewedOnce() {
        // The refund status starts at 0 and becomes 1 after one apply; a second apply and an apply
        // for 9003 are both refused.
        assertEquals(0, data.getRefundInfo("9002").blockingFirst().getStatus());
        data.refundApply("9002").blockingFirst();
        assertEquals(1, data.getRefundInfo("9002").blockingFirst().getStatus());
        refused(() -> data.refundApply("9002").blockingFirst(), "该订单不能申请退款");
        refused(() -> data.refundApply("9003").blockingFirst(), "该订单不能申请退款");

        // A score of "0" is refused before any comment is stored.
        refused(() -> data.addComment("9001", "0", "好").blockingFirst(), "请选择评分");
        data.addComment("9001", "4", "服务很好").blockingFirst();
        assertEquals(4f, data.getCommentInfo("9001").blockingFirst().getStar(), 0f);
        // is_comment turns 1 once the comment is saved, after which a second comment is refused.
        assertEquals(1, data.getPayOrderInfo("9001").blockingFirst().is_comment());
        refused(() -> data.addComment("9001", "5", "再评").blockingFirst(), "该订单不能评价");
    }

    @Test
    public void appointmentOrdersAreListedNewestFirstWithTheirContent() {
        ReserveOrderListBean list = data.getReserveOrderList(1).blockingFirst();
        // 7002 comes before 7001, the newest-first order the test name states.
        assertEquals("7002", list.getData().get(0).getId());
        assertEquals("王小豆", data.getReserveOrderInfo("7001").blockingFirst().getReceiver_name());
        assertEquals("R7001", data.getReserveOrderInfo("7001").blockingFirst().getOrder_sn());
    }
}
