/*
 * Exercises DataSourceImp's sign-in path against the test server: an SMS code request, a login
 * with the code the server recorded, and a call that needs the saved session. Each test starts
 * from a cleared session store, since the data source and the session store are shared singletons.
 * Server refusals reach the caller in two forms: ApiException carrying the server's code and
 * message for a refused code, and retrofit's HttpException for a call made without a session.
 */
package com.fenvitia.BeanLife.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.bean.UserDetailBean;
import com.fenvitia.BeanLife.data.bean.login.LoginBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DataSourceImpTest {

    private ShopServer server;
    private DataSourceImp data;

    @Before
    public void setUp() {
        server = TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
    }

    @Test
    public void signInByPhoneSavesTheSessionAndReadsTheUser() {
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        // The test server keeps the code it sent to each number; reading it here takes the place
        // of the user typing it in.
        String code = server.users.sentCode("13800000001");

        LoginBean login = data.login("13800000001", code).blockingFirst();

        UserSessionStore session = UserSessionStore.Companion.getInstance();
        // Login alone stores the token and the mobile in the session store, so getUserDetail below
        // is called with no arguments.
        assertEquals(login.getTokenArr().getToken(), session.getToken());
        assertEquals("13800000001", session.getMobile());
        UserDetailBean detail = data.getUserDetail().blockingFirst();
        assertEquals("豆子用户", detail.getUser().getName());
    }

    @Test
    public void aRefusedCodeComesBackAsApiExceptionWithTheServerMessage() {
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        try {
            data.login("13800000001", "000000x").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(424, e.getCode());
            assertEquals("验证码错误", e.getMessage());
        }
        // A refused login leaves the stored token empty.
        assertEquals("", UserSessionStore.Companion.getInstance().getToken());
    }

    @Test
    public void aCallWithoutSessionIsRefusedWith401() {
        try {
            data.getUserDetail().blockingFirst();
            fail();
        } catch (HttpException e) {
            // Without a session the 401 arrives as retrofit's HttpException, not as ApiException.
            assertEquals(401, e.code());
        }
    }
}
