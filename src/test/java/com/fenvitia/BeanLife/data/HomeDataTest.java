/*
 * Calls the data source as the home screens do: the nearby-store list for one category, paged, and
 * the saved address list, which needs a signed-in user. Each test starts with a cleared session;
 * signIn requests an SMS code and logs in with the code the test server recorded for that number,
 * after which calls carry the session.
 */
package com.fenvitia.BeanLife.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.bean.AddressListBean;
import com.fenvitia.BeanLife.data.bean.StoreBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import retrofit2.HttpException;
import shopserver.ShopServer;

/** The home area's data calls, in the argument order the home screens pass them. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    /**
     * A fixed point against the test server's store data; the nearest-first order checked below is
     * measured from here.
     */
    private static final double LNG = 120.1640;
    private static final double LAT = 30.2592;

    private ShopServer server;
    private DataSourceImp data;

    @Before
    public void setUp() {
        server = TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
    }

    private void signIn() {
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    @Test
    public void aCategoryListsOnlyItsStoresNearestFirstAndPagesEnd() {
        // HomeClassActivity passes lng, lat, the category, then the page.
        ArrayList<StoreBean> food = data.getNearbyStoresPaged(LNG, LAT, 1, 1).blockingFirst();

        // Page 1 of category 1 holds four stores, in nearest-first order 101, 2, 102, 105.
        assertEquals(4, food.size());
        assertEquals("101", food.get(0).getId());
        assertEquals("2", food.get(1).getId());
        assertEquals("102", food.get(2).getId());
        assertEquals("105", food.get(3).getId());
        // Page 2 comes back as an empty list rather than an error, so a pager sees the end after
        // the first page.
        assertTrue(data.getNearbyStoresPaged(LNG, LAT, 1, 2).blockingFirst().isEmpty());
    }

    @Test
    public void savedAddressesNeedASession() {
        // Before signIn the address call is refused with HTTP 401, thrown as HttpException.
        try {
            data.getAddressList(1).blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        signIn();

        AddressListBean addresses = data.getAddressList(1).blockingFirst();

        assertEquals(2, addresses.getData().size());
        // The first saved address in the server's order is the one whose area_name is checked.
        assertEquals("北山街道", addresses.getData().get(0).getArea_name());
    }
}
