/*
 * Drives MyPresenterImpl against the test server through a stub MyView whose callbacks record what
 * the presenter shows: the last user detail goes into shown, and logged-out calls are counted in
 * loggedOut. setUp clears the shared session, so each test starts signed out. The first test then
 * signs a fresh phone in, and the second stays without a token. Rx schedulers are swapped for
 * trampoline so that loadUserDetail has finished by the time it returns.
 */
package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.OrderNumBean;
import com.fenvitia.BeanLife.data.bean.UserDetailBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.pmf.my.MyPresenterImpl;
import com.fenvitia.BeanLife.view.pmf.my.contract.MyPresenter;
import com.fenvitia.BeanLife.view.pmf.my.contract.MyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The My tab's presenter: the user's detail with a session, the logged-out state without. */
@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

    /**
     * Null until showUserDetail is called; the logged-out test relies on it staying null.
     */
    private UserDetailBean shown;
    private int loggedOut;

    private final MyView view = new MyView() {
        @Override public void setPresenter(MyPresenter presenter) { }
        @Override public void showNetworkError() { }
        // Counted rather than flagged, so a second logged-out call would fail the assertEquals(1,
        // ...) check.
        @Override public void showLoggedOut() { loggedOut++; }
        @Override public void showLoading(boolean show) { }
        @Override public void showUserDetail(UserDetailBean bean) { shown = bean; }
        @Override public void showOrderCount(OrderNumBean bean) { }
    };

    @Before
    public void setUp() {
        TestServer.get();
        // With io and main-thread work on trampoline, the presenter's chain runs on the test
        // thread, so the assertions right after loadUserDetail see its outcome.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The session store is reached through getInstance and outlives a single test, so without
        // this a sign-in from another test could leave a token behind.
        UserSessionStore.Companion.getInstance().clearSession();
    }

    @After
    public void tearDown() {
        // Resetting removes the scheduler hooks so they don't carry over into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theSignedInUsersDetailIsShown() {
        String mobile = MySession.signInNew();
        new MyPresenterImpl(DataSourceImp.Companion.getInstance(), view).loadUserDetail();
        assertNotNull(shown);
        // signInNew returns the mobile it used, so matching it shows the detail belongs to this
        // fresh user.
        assertEquals(mobile, shown.getUser().getMobile());
        assertEquals(0, loggedOut);
    }

    @Test
    public void withoutATokenTheLoggedOutStateShowsAndNothingIsAsked() {
        new MyPresenterImpl(DataSourceImp.Companion.getInstance(), view).loadUserDetail();
        assertEquals(1, loggedOut);
        assertTrue(shown == null);
    }
}
