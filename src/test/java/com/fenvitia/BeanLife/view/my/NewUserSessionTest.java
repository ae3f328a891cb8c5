/*
 * Exercises the My tab and the settings screen with a freshly signed-in user against the test
 * server. The first test follows one store, hosts MyFragment in a plain AppCompatActivity and
 * reads the balance, bean and followed-store counts from its views. The second taps logout in
 * SettingActivity and then calls the server directly with the old token. setUp clears the shared
 * session and routes Rx work onto trampoline, so network results arrive before the assertions.
 */
package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.my.setting.SettingActivity;
import com.fenvitia.BeanLife.view.pmf.my.MyFragment;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A new user's balance, beans and followed stores on the My tab; logging out in the settings ends the session on the server. */
@RunWith(RobolectricTestRunner.class)
public class NewUserSessionTest {

    @Before
    public void setUp() {
        TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        UserSessionStore.Companion.getInstance().clearSession();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aNewUsersBalanceBeansAndFollowedStoresShowOnTheMyTab() {
        MySession.signInNew();
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        String user = UserSessionStore.Companion.getInstance().getId();
        // Follows the first store in the getWelfareType list, so the followed count should read
        // "1" while the balance and beans stay at zero for a new user.
        data.starStore(data.getWelfareType("1", user, "1").blockingFirst().getData().get(0).getStore_id()).blockingFirst();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyFragment my = new MyFragment();
        // commitNow attaches the fragment synchronously. Idling the main looper then runs anything
        // it posted, so the views hold the loaded values when they are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        ShadowLooper.idleMainLooper();
        View root = my.requireView();
        assertEquals("0.00", ((TextView) root.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("0", ((TextView) root.findViewById(R.id.tv_bean)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_star)).getText().toString());
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServer() throws Exception {
        MySession.signInNew();
        // The token is captured before logout so it can still be sent afterwards.
        String token = UserSessionStore.Companion.getInstance().getToken();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StoreScreens.tap(settings.findViewById(R.id.tv_logout));

        // The request is built by hand with the saved token, so a 401 shows the server itself
        // rejects that token, whatever the app still holds locally.
        HttpURLConnection call = (HttpURLConnection) new URL(TestServer.get().url() + "api/user/getUserDetail").openConnection();
        call.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, call.getResponseCode());
    }
}
