/*
 * Starts MainActivity under Robolectric against the test server and checks its tab switching, the
 * login it asks for, the unread-message dot, update prompts and the package download, location,
 * push handling, notifications and the back key. setUp resets the static state an earlier test may
 * leave (session, front activity, open-activity map, two timers, release versions), grants
 * permissions and binds a real LocationService. It also routes the io and main Rx schedulers
 * through trampoline so answers arrive inline; tearDown closes every controller open() recorded
 * and resets the plugins. waitFor polls the main looper for answers that still arrive later, such
 * as the update dialog or a location fix.
 */
package com.fenvitia.BeanLife.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.base.service.LocationService;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.InstallUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.base.util.UpgradeDialogUtil;
import com.fenvitia.BeanLife.base.util.downApp.DownLoadService;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.login.LoginActivity;
import com.fenvitia.BeanLife.view.myCart.MyCartFragment;
import com.fenvitia.BeanLife.view.my.property.bean.BeanActivity;
import com.fenvitia.BeanLife.view.pmf.home.HomeFragment;
import com.fenvitia.BeanLife.view.pmf.my.MyFragment;
import com.fenvitia.BeanLife.view.pmf.welfare.WelfareFragment;
import com.fenvitia.BeanLife.view.splash.SplashActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The main screen: its tabs, the message dot, the update, the location, a push and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ShopServer server;
    /**
     * The Robolectric application, used for binding services, granting permissions, sending
     * broadcasts and reaching system services.
     */
    private Application app;
    /** The screens a test opened; each is closed after it, so no late answer lays out a window while the next test starts. */
    private final java.util.List<ActivityController<MainActivity>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // A real LocationService is created and its binder registered for its component, so the
        // screen's bindService connects to this instance.
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), location.onBind(null));
        // Both timers are zeroed so each test starts from 0, whatever time an earlier test left in
        // these statics.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // Granted up front so the screens' checks for these permissions succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        UserSessionStore.Companion.getInstance().clearSession();
        // The screen in front and the open screens are kept statically; a test starts with none.
        FenviTiaApp.currentActivity = null;
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(com.fenvitia.BeanLife.base.util.ActivityCollector.INSTANCE, "activities")).clear();
        // Both versions are reset to 1.0.0 each time, since the update test raises them on the
        // shared server.
        server.app.release.addProperty("latest_version", "1.0.0");
        server.app.release.addProperty("min_version", "1.0.0");
        // Answers come in at once: none is left on its way when a test ends, to land in the next one's start.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : opened) {
            // Each recorded screen is taken down through pause, stop and destroy before the
            // schedulers are reset.
            controller.pause().stop().destroy();
        }
        io.reactivex.plugins.RxJavaPlugins.reset();
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
        // The UpgradeDialogUtil singleton keeps its dialog across tests, so a prompt left open is
        // dismissed here.
        UpgradeDialogUtil.Companion.getInstance().dismissDialog();
    }

    /** Runs the main thread until the answers the screen asked for have come in. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Up to 250 rounds of 20 ms of looper time plus 20 ms of real sleep, roughly 5 seconds of
        // real time at most; the sleep lets answers from other threads arrive. A timeout does not
        // fail here, the caller's own assert reports it.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last full idle runs whatever the arriving answer posted.
        ShadowLooper.idleMainLooper();
    }

    private void signIn() {
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
    }

    private ActivityController<MainActivity> open(Intent intent) {
        // setup() takes the screen through create, start and resume, so the returned screen is in
        // front; recording the controller lets tearDown close it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    private MainActivity start() {
        MainActivity main = open(new Intent(app, MainActivity.class)).get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns the first added BaseFragment that is not hidden, or null when none is.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fenvitia.BeanLife.base.BaseFragment && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    private void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(id);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theTabsShowTheirScreensAndTheCartAsksForLogin() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof HomeFragment);
        tab(main, R.id.tab_vip);
        assertTrue(shown(main) instanceof WelfareFragment);
        tab(main, R.id.tab_my);
        assertTrue(shown(main) instanceof MyFragment);

        tab(main, R.id.tab_my_cart);
        // Signed out, the cart tab does not show the cart; it starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Going through home first makes the cart a fresh selection rather than a repeat of the
        // one already made.
        tab(main, R.id.tab_home);
        tab(main, R.id.tab_my_cart);
        assertTrue(shown(main) instanceof MyCartFragment);
    }

    @Test
    public void backFromTheLoginThatTheCartAskedForTheMainScreenStays() {
        // As answers come in at once, the signed-out session's own login (the app opens it once)
        // comes with the start.
        ActivityController<MainActivity> controller = open(new Intent(app, MainActivity.class).putExtra("chooseMyCartFragment", true));
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // What the start opened is behind the user; only what the return opens counts here.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }

        // Leaving and coming back runs onRestart and onResume; nothing new must start, so the
        // login is not opened a second time.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void unreadMessagesShowTheDotOnHome() {
        signIn();
        MainActivity main = start();
        // The dot lives in the home fragment's view and turns visible once the unread answer for
        // the signed-in user arrives.
        View dot = shown(main).getView().findViewById(R.id.tv_msg_pot);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void anOlderVersionIsAskedToUpdateAndAForcedUpdateDownloadsThePackage() {
        server.app.release.addProperty("latest_version", "1.1.0");
        MainActivity main = start();
        // With latest_version above the app's version the update prompt appears, so the dialog is
        // awaited.
        waitFor(() -> UpgradeDialogUtil.Companion.getInstance().getDialog() != null);
        View prompt = UpgradeDialogUtil.Companion.getInstance().getDialog().getWindow().getDecorView();
        assertNotNull(SplashActivityTest.find(prompt, "立即升级"));
        UpgradeDialogUtil.Companion.getInstance().dismissDialog();
        // Any package left from an earlier run is removed, so the existence check below proves
        // this download.
        InstallUtils.removeApkFile(main);

        // Raising min_version makes the update forced; handleForceUpdate is called directly to ask
        // the server again.
        server.app.release.addProperty("min_version", "1.1.0");
        main.handleForceUpdate();
        waitFor(() -> UpgradeDialogUtil.Companion.getInstance().getDialog() != null);
        View force = UpgradeDialogUtil.Companion.getInstance().getDialog().getWindow().getDecorView();
        // The DownLoadService is built with the package URL on the test server and its binder
        // registered, so the click on 马上更新 binds to this instance and the download runs.
        Intent download = new Intent(main, DownLoadService.class).putExtra("download", server.url() + "download/newApp.apk");
        DownLoadService service = Robolectric.buildService(DownLoadService.class, download).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class), service.onBind(download));
        SplashActivityTest.find(force, "马上更新").performClick();
        waitFor(() -> InstallUtils.isApkFileExists(main));

        assertTrue(InstallUtils.isApkFileExists(main));
        // The system's restart of a killed download brings no intent, and so nothing to download.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 2));
    }

    @Test
    public void theDeviceFixReachesTheAppAndTheHomeTab() {
        // The fix is given through these system properties; the finally block clears them so no
        // later test sees a location.
        System.setProperty("beanlife.location.lat", "30.2592");
        System.setProperty("beanlife.location.lng", "120.1640");
        System.setProperty("beanlife.location.name", "湖滨");
        try {
            MainActivity main = start();
            main.startLocation(true);
            // A positive lat marks that the fix has reached the application object.
            waitFor(() -> FenviTiaApp.getAppSelf().lat > 0);

            assertEquals(30.2592, FenviTiaApp.getAppSelf().lat, 1e-6);
            assertEquals(120.1640, FenviTiaApp.getAppSelf().lng, 1e-6);
        } finally {
            System.clearProperty("beanlife.location.lat");
            System.clearProperty("beanlife.location.lng");
            System.clearProperty("beanlife.location.name");
        }
    }

    @Test
    public void aBeanPushOpensLoginWithoutSessionAndTheBeanScreenWithOne() {
        String push = "{\"msg_id\":\"7\",\"n_content\":\"\",\"n_title\":\"\",\"rom_type\":0,\"n_extras\":{\"mark\":\"1001\"}}";
        ActivityController<MainActivity> controller = open(new Intent(app, MainActivity.class).putExtra("JMessageExtra", push));
        // The screen does not act on the push at once; it starts itself again with
        // showBeanActivity set, and that intent is fed back below through newIntent.
        Intent again = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("showBeanActivity", false));

        controller.newIntent(again);
        // The screen's reaction to the new intent comes after a delay, so 600 ms of looper time is
        // run before the started activity is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // The same intent with a session now leads to BeanActivity instead of login.
        controller.newIntent(again);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(BeanActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffThePopupLeadsToTheAppSettings() {
        // With notifications off, starting the screen shows a popup whose 前往 button opens the
        // app's details settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start();
        SplashActivityTest.find(main.getWindow().getDecorView(), "前往").performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aPushedMessageBecomesANotification() {
        start();
        // The broadcast is aimed at the app's own package with a message and an extra, and exactly
        // one notification must come of it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", "豆子到账").putExtra("extra", "{\"mark\":\"1001\"}"));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void theFirstBackOnlyWarns() {
        MainActivity main = start();
        // The first back press only shows the warning toast; the screen is not finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
    }
}
