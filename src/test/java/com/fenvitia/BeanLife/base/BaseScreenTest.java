/*
 * Checks three app-wide behaviours that every BaseActivity gets, using two bare screens and the
 * test server. The exit broadcast closes every open screen except the one it names, or all of them
 * when none is named. A connectivity broadcast with no active network reaches closeNetWork. Two
 * token-refused events clear the session and open the login screen just once. Each test idles the
 * main looper so that broadcasts and handler messages arrive before the assertions.
 */
package com.fenvitia.BeanLife.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The app-wide exit broadcast, lost network and refused token, through FenviTiaApp and BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /** Test-only screens: plain BaseActivity subclasses, for what BaseActivity itself does (the app's own screens are tested on their own). */
    public static class FirstScreen extends BaseActivity {
        /**
         * The closeNetWork override sets this, so the test can see that the hook was called.
         */
        boolean networkClosed;

        @Override
        protected void closeNetWork() {
            networkClosed = true;
        }
    }

    public static class SecondScreen extends BaseActivity {
    }

    @Test
    public void exitBroadcastClosesEveryScreenButTheNamedOne() {
        // setup takes each screen through its lifecycle, so whatever BaseActivity registers along
        // the way is in place before the broadcast.
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        SecondScreen second = Robolectric.buildActivity(SecondScreen.class).setup().get();

        Intent exit = new Intent(ConfigUtil.INTENT_ACTION_EXIT_APP);
        // The extra holds the fully qualified class name of the screen that must stay open.
        exit.putExtra("activity", SecondScreen.class.getName());
        RuntimeEnvironment.getApplication().sendBroadcast(exit);
        // Broadcasts arrive on the main looper, so it must be idled before isFinishing can be
        // checked.
        ShadowLooper.idleMainLooper();

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());

        // Without a named screen, every screen closes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConfigUtil.INTENT_ACTION_EXIT_APP));
        ShadowLooper.idleMainLooper();
        // The second screen, which was spared before, now finishes because no screen is named.
        assertTrue(second.isFinishing());
    }

    @Test
    public void lostNetworkReachesCloseNetWork() {
        FirstScreen screen = Robolectric.buildActivity(FirstScreen.class).setup().get();
        assertFalse(screen.networkClosed);

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees the device as offline when the connectivity
        // broadcast arrives.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertTrue(screen.networkClosed);
    }

    @Test
    public void refusedTokenClearsTheSessionAndOpensLoginOnce() {
        // TestServer.get sets the API address properties before DataSourceImp is first obtained on
        // the next line.
        TestServer.get();
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // Asking for an SMS code first makes the server record the code that sentCode reads back
        // for login; blockingFirst waits for each reply.
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", TestServer.get().users.sentCode("13800000001")).blockingFirst();
        assertFalse(UserSessionStore.Companion.getInstance().getToken().isEmpty());

        FenviTiaApp app = FenviTiaApp.getAppSelf();
        // The same event is sent twice; the assertions below need the session cleared and exactly
        // one login screen started.
        app.getEventDispatcher().sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE);
        app.getEventDispatcher().sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE);
        ShadowLooper.idleMainLooper();

        assertEquals("", UserSessionStore.Companion.getInstance().getToken());
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent login = shadow.getNextStartedActivity();
        assertEquals("com.fenvitia.BeanLife.view.login.LoginActivity", login.getComponent().getClassName());
        assertEquals(ConfigUtil.INTENT_ACTION_EXIT_APP, login.getStringExtra("bundle"));
        // No second start is queued, so the repeated event did not open login again.
        assertNull(shadow.getNextStartedActivity());
    }
}
