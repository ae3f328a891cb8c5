/*
 * Exercises two after-purchase flows through their presenters, with hand-written views that only
 * record callbacks into the shared events list: reviewing a received item with an uploaded photo,
 * and filing a return and following it to its end. The schedulers run on trampoline, so each
 * presenter call has fired its view callback before it returns, and events can be read by index
 * right after. An upload stores the returned ImageBean in uploaded, and its logo_name is then
 * passed as a one-element JSON array to the comment or return call. The server object is reached
 * directly to inspect stored images and to move a refund on.
 */
package com.fenvitia.BeanLife.view.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.AfterSaleApplyListBean;
import com.fenvitia.BeanLife.data.bean.AfterSaleInfoBean;
import com.fenvitia.BeanLife.data.bean.ImageBean;
import com.fenvitia.BeanLife.data.bean.OrderAddressInfoBean;
import com.fenvitia.BeanLife.data.bean.WaitCommentListBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.my.order.comment.comment.CommentContract;
import com.fenvitia.BeanLife.view.my.order.comment.comment.CommentPresenter;
import com.fenvitia.BeanLife.view.my.order.reject.commit.CommitRejectPresenter;
import com.fenvitia.BeanLife.view.my.order.reject.commit.RejectContract;
import com.fenvitia.BeanLife.view.my.order.reject.detail.RejectOrderContract;
import com.fenvitia.BeanLife.view.my.order.reject.detail.RejectOrderDetailPresenter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Reviewing a received item with a photo, and filing and following a return, through the screens' presenters. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndAfterSaleTest {

    private DataSourceImp data;
    private ShopServer server;
    /**
     * Callbacks are appended in the order they fire, and each test reads them by position,
     * starting from 0.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onImageUploaded and read right after the upload call, which works only because
     * uploads complete synchronously.
     */
    private ImageBean uploaded;

    @Before
    public void signIn() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Writes a seven-byte file to a temp path, which is why the server's stored image is later
     * checked to be 7 bytes long.
     */
    private String photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return file.getAbsolutePath();
    }

    /**
     * Scans every order's waiting goods and returns true on the first id match. An empty list, or
     * an id that is absent, gives false.
     */
    private static boolean waits(WaitCommentListBean list, String orderGoodsId) {
        for (WaitCommentListBean.DataBean order : list.getData()) {
            for (WaitCommentListBean.OrderGoodsBean goods : order.getOrder_goods_wait_comment()) {
                if (goods.getId().equals(orderGoodsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aReviewWithAnUploadedPhotoTakesTheItemOffTheWaitingList() throws Exception {
        CommentContract.CommentView view = new CommentContract.CommentView() {
            @Override public void setPresenter(CommentContract.CommentPresenter presenter) { }
            @Override public void showLoading(boolean show) { }
            @Override public void onCommentSuccess() { events.add("commented"); }
            @Override public void onImageUploaded(ImageBean imageBean, int index) { uploaded = imageBean; events.add("uploaded " + index); }
            @Override public void showNetworkError() { events.add("network"); }
        };
        CommentPresenter presenter = new CommentPresenter(data, view);
        // Precondition: item 60041 is waiting for a review before anything is submitted.
        assertTrue(waits(data.getWaitCommentList("1", 1).blockingFirst(), "60041"));

        // Index 0 is echoed back in the callback, so the expected event is "uploaded 0".
        presenter.uploadImage(photo(), 0);
        assertEquals("uploaded 0", events.get(0));
        // The server keeps the uploaded bytes under the returned logo_name, and all seven bytes of
        // photo() arrived.
        assertEquals(7, server.orders.images.get(uploaded.getLogo_name()).length);

        // The images argument is a JSON array string holding the one uploaded name. The three
        // trailing values are the ratings.
        presenter.submitComment("60041", "纸很软", "[\"" + uploaded.getLogo_name() + "\"]", "5.0", "4.0", "5.0");
        assertEquals("commented", events.get(1));
        WaitCommentListBean waiting = data.getWaitCommentList("1", 1).blockingFirst();
        // Only the reviewed item leaves the list, and 60042 from the same set is still waiting.
        assertFalse(waits(waiting, "60041"));
        assertTrue(waits(waiting, "60042"));
        try {
            // Passing "0" where submitComment passed the first rating makes the server refuse with
            // "请选择评分". fail() is reached only if no ApiException is thrown.
            data.addGoodsStar("60042", "好", null, "0", "5", "5").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals("请选择评分", e.getMessage());
        }
    }

    @Test
    public void aReturnIsFiledWithAPhotoAndFollowedToItsEnd() throws Exception {
        RejectContract.RejectView view = new RejectContract.RejectView() {
            @Override public void setPresenter(RejectContract.RejectPresenter presenter) { }
            @Override public void showLoading(boolean show) { }
            @Override public void showAddress(OrderAddressInfoBean bean) { events.add("address " + bean.getAddress_info().getReceiver_name()); }
            @Override public void onImageUploaded(ImageBean bean, int index) { uploaded = bean; }
            @Override public void onSubmitSuccess() { events.add("filed"); }
            @Override public void onNetworkError() { events.add("network"); }
        };
        CommitRejectPresenter presenter = new CommitRejectPresenter(data, view);
        // The address lookup for order 5005 calls showAddress, which records the receiver's name
        // as event 0.
        presenter.loadAddressInfo("5005");
        assertEquals("address 王小豆", events.get(0));

        try {
            // An empty value in the slot where commitReject later passes "5" is refused with
            // "请选择退货原因".
            data.applyAfterSale("60051", "5005", "", "[]", "王小豆", "13800000001", "坏了", "2").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals("请选择退货原因", e.getMessage());
        }
        presenter.uploadImage(photo(), 0);
        // The same "5" shows up later as the refund cause in the after-sale detail.
        presenter.commitReject("60051", "5005", "5", "[\"" + uploaded.getLogo_name() + "\"]", "王小豆", "13800000001", "花枝折断", "2");
        assertEquals("filed", events.get(1));

        // Once filed, item 60051 must no longer appear among the goods that can still be applied
        // for.
        for (AfterSaleApplyListBean.DataBean order : data.getAfterSaleApplyList(1).blockingFirst().getData()) {
            for (AfterSaleApplyListBean.OrderGoodsBean goods : order.getOrder_goods()) {
                assertFalse("60051".equals(goods.getId()));
            }
        }
        // The new return is the first entry in the in-progress list, and its id drives the detail
        // screen.
        String id = data.getAfterSaleProgress(1).blockingFirst().getData().get(0).getId();
        // A one-element array lets the anonymous view store the bean, since a local captured by it
        // must be effectively final.
        final AfterSaleInfoBean[] shown = new AfterSaleInfoBean[1];
        RejectOrderDetailPresenter detail = new RejectOrderDetailPresenter(data, new RejectOrderContract.View2() {
            @Override public void setPresenter(RejectOrderContract.Presenter presenter) { }
            @Override public void showLoading(boolean show) { }
            @Override public void showAfterSaleInfo(AfterSaleInfoBean bean) { shown[0] = bean; }
            @Override public void showNetworkError() { }
        });
        detail.loadRefundInfo(id);
        // A newly filed return has status 10, the cause passed as "5", and a refund of 88.00.
        assertEquals(10, shown[0].getInfo().getStatus());
        assertEquals(5, shown[0].getInfo().getRefund_cause());
        assertEquals("88.00", shown[0].getInfo().getRefund_money());

        // The server moves the refund to status 30, which the detail reloads. The return then
        // leaves the progress list and heads the logs list.
        server.orders.handleRefund(id, 30);
        detail.loadRefundInfo(id);
        assertEquals(30, shown[0].getInfo().getStatus());
        assertEquals(0, data.getAfterSaleProgress(1).blockingFirst().getData().size());
        assertEquals(id, data.getAfterSaleLogs(1).blockingFirst().getData().get(0).getId());
    }
}
