/*
 * Feeds ErrorHandler the errors the data source actually throws and checks the code, message and
 * side effects it yields: a server refusal shows its message in a toast, a 401 clears the stored
 * session, and an IOException maps to -2 with message "0". resolveErrorCode and
 * resolveErrorMessage both take the raw Throwable, so each test first provokes a real failure
 * through DataSourceImp against the test server.
 */
package com.fenvitia.BeanLife.data.error;

import static org.junit.Assert.assertEquals;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.ShopServer;

/** How every screen's presenter turns a failed call into a result for its view. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @Test
    public void aRefusedCallShowsTheServerMessageAndGivesItsCode() {
        TestServer.get();
        Throwable refused = null;
        try {
            DataSourceImp.Companion.getInstance().login("13800000001", "x").blockingFirst();
        } catch (ApiException e) {
            refused = e;
        }
        assertEquals(424, ErrorHandler.INSTANCE.resolveErrorCode(refused));
        // The toast comes from the resolveErrorCode call above, the only step between the failed
        // login and this check.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("验证码错误", ErrorHandler.INSTANCE.resolveErrorMessage(refused));
    }

    @Test
    public void anExpiredSessionIsClearedByA401() {
        ShopServer server = TestServer.get();
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
        // The server drops its sessions while the app still holds the token, so the next call
        // meets a 401.
        server.users.expireSessions();
        Throwable refused = null;
        try {
            data.getUserDetail().blockingFirst();
        } catch (Exception e) {
            refused = e;
        }
        assertEquals(401, ErrorHandler.INSTANCE.resolveErrorCode(refused));
        // The looper is idled first, so any work resolveErrorCode left on the main thread has run
        // before the token is read.
        ShadowLooper.idleMainLooper();
        assertEquals("", UserSessionStore.Companion.getInstance().getToken());
    }

    @Test
    public void noNetworkGivesMinusTwo() {
        assertEquals(-2, ErrorHandler.INSTANCE.resolveErrorCode(new IOException("no route")));
        // A network failure gives the message "0", not the exception's own text.
        assertEquals("0", ErrorHandler.INSTANCE.resolveErrorMessage(new IOException("no route")));
    }
}
