/*
 * Robolectric tests of the place picker, run against the test server with both Rx schedulers on
 * the trampoline, so requests and main-thread work finish inside each call. The device fix comes
 * from `beanlife.location.*` system properties. The real `LocationService` binder is registered
 * with the shadow application, so the activity's `bindService` reaches it. Each test opens a fresh
 * activity and reads its rows. A chosen place is checked in the app-wide `FenviTiaApp` fields and
 * in the activity's result. `tearDown` removes the scheduler hooks and the five properties that
 * `setUp` set.
 */
package com.fenvitia.BeanLife.view.home.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.base.service.LocationService;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.home.location.city.ChooseCityActivity;
import com.fenvitia.BeanLife.view.my.personal.address.edit.EditAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopserver.ShopServer;

/** Picking the place home shows stores around: the device's fix and the places near it, a keyword, a saved address, a city. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * The shared test server; tests read SMS codes it recorded from it.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Starts signed out; the saved-address test depends on this, since it expects no address
        // rows until it signs in.
        UserSessionStore.Companion.getInstance().clearSession();
        // The device's fix (a setting the location service reads) at the lake side in Hangzhou.
        System.setProperty("beanlife.location.lat", "30.2592");
        System.setProperty("beanlife.location.lng", "120.1640");
        System.setProperty("beanlife.location.name", "湖滨路");
        System.setProperty("beanlife.location.city", "杭州市");
        System.setProperty("beanlife.location.cityCode", "0571");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services by itself; registering this component with the
        // created service's binder makes a `bindService` call for `LocationService` receive it.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // The keys must match the five properties set in `setUp`; a property added there and not
        // listed here leaks into later tests.
        for (String key : new String[]{"lat", "lng", "name", "city", "cityCode"}) {
            System.clearProperty("beanlife.location." + key);
        }
    }

    /**
     * Zeroes both click guards (the private static `DoubleUtils.lastClickTime` through reflection,
     * and `TriggerTime`), so several taps in one test are each handled.
     */
    private static void tap(View view) {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        view.performClick();
    }

    /**
     * `setup` runs create, start and resume; idling the main looper then runs posted work, so the
     * place rows exist before any assertion.
     */
    private LocationActivity open() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theFixListsThePlacesWithinAKilometreAndAChosenOneGoesBackToHome() {
        LocationActivity activity = open();
        assertEquals("杭州市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("湖滨路", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        ViewGroup near = activity.findViewById(R.id.ll_near);
        // Two places lie within a kilometre of the fix; the first is 湖滨银泰.
        assertEquals(2, near.getChildCount());
        TextView first = near.getChildAt(0).findViewById(R.id.tv_address);
        assertEquals("湖滨银泰", first.getText().toString());

        tap(near.getChildAt(0));

        // The chosen place's coordinates and name go into the app-wide fields; a 1e-9 tolerance
        // makes these exact checks.
        assertEquals(30.2590, FenviTiaApp.getAppSelf().lat, 1e-9);
        assertEquals(120.1645, FenviTiaApp.getAppSelf().lng, 1e-9);
        assertEquals("湖滨银泰", FenviTiaApp.getAppSelf().location);
        // The screen closes with `RESULT_OK` and a true "location" extra for the screen that
        // opened it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("location", false));
    }

    @Test
    public void aKeywordSearchesThePlacesOfTheCity() {
        LocationActivity activity = open();

        ((EditText) activity.findViewById(R.id.et_search)).setText("西溪");
        // Runs the search that the text change started, so its results are shown before they are
        // read.
        ShadowLooper.idleMainLooper();

        ViewGroup found = activity.findViewById(R.id.ll_search_list);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Only one place of the current city matches the keyword 西溪.
        assertEquals(1, found.getChildCount());
        assertEquals("西溪花园", ((TextView) found.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void savedAddressesShowOnlySignedInAndOneSetsTheMostPreciseName() {
        ViewGroup addresses = open().findViewById(R.id.ll_address);
        // Signed out, the address list holds a single child with no `tv_name`, so it is not a
        // saved-address row.
        assertEquals(1, addresses.getChildCount());
        assertEquals(null, addresses.getChildAt(0).findViewById(R.id.tv_name));

        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // Signs in through the data layer: request a code, then log in with the code the server
        // recorded; `blockingFirst` waits for each step.
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
        // A new activity is opened after signing in, since the first one was built while signed
        // out.
        LocationActivity activity = open();
        addresses = activity.findViewById(R.id.ll_address);
        // Signed in, the list shows two saved addresses, the first named 张三.
        assertEquals(2, addresses.getChildCount());
        assertEquals("张三", ((TextView) addresses.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Picks the second address, whose name check follows below.
        tap(addresses.getChildAt(1));

        // The second address has no street area, so its district names the place.
        assertEquals("余杭区", FenviTiaApp.getAppSelf().location);
        assertEquals(30.2700, FenviTiaApp.getAppSelf().lat, 1e-9);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("location", false));
    }

    @Test
    public void aCityFromTheCityListMovesTheSearchAndAddingAnAddressOpensItsForm() {
        LocationActivity activity = open();
        // `bt_right` opens the address form with a plain `startActivity`.
        tap(activity.findViewById(R.id.bt_right));
        assertEquals(EditAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(activity.findViewById(R.id.ll_city));
        // The city list is opened for a result, so its intent is taken from
        // `getNextStartedActivityForResult`.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityActivity.class.getName(), pick.getComponent().getClassName());
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
        ViewGroup list = cities.findViewById(R.id.ll_city);
        // Three letters in order, each followed by its city.
        assertEquals(6, list.getChildCount());
        assertEquals("B", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("北京市", ((TextView) list.getChildAt(1)).getText().toString());
        // Tapping a city row closes the picker with that city as its result.
        tap(list.getChildAt(1));
        assertTrue(cities.isFinishing());
        // Robolectric does not pass results between activities on its own; this feeds the picker's
        // result intent back to the place screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        assertEquals("北京市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        // A keyword now searches Beijing, where the stand-in knows no places.
        ((EditText) activity.findViewById(R.id.et_search)).setText("西溪");
        ShadowLooper.idleMainLooper();
        ViewGroup found = activity.findViewById(R.id.ll_search_list);
        // With no match, the results list shows one row whose `tv_empty` reads 暂无地址.
        assertEquals("暂无地址", ((TextView) found.getChildAt(0).findViewById(R.id.tv_empty)).getText().toString());
    }
}
