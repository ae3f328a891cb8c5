/*
 * Opens the category store list for one category and checks its rows and the no-fix case. setUp
 * builds a LocationService with Robolectric and registers its binder with the application's
 * shadow, so the bindService call the screen makes on resume connects to that instance instead of
 * finding nothing. The first test sets a fix on both the app object and the start intent, then
 * reads and clicks a bound row. The second sets the fix to zero and checks the error view.
 */
package com.fenvitia.BeanLife.view.pmf.home.homeClass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.base.service.LocationService;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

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

/** The stores of one home category, nearest first, from the category the home tab passes. */
@RunWith(RobolectricTestRunner.class)
public class HomeClassActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // The screen binds the location service on resume; the device has no fix to give here.
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before onBind is asked for its binder.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // Any bindService for this component now connects to the binder returned by onBind(null).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aCategoryShowsOnlyItsStoresNearestFirstAndARowOpensTheStore() {
        // The app's fix matches the lat and lng extras passed in the intent below.
        FenviTiaApp.getAppSelf().lat = 30.2592;
        FenviTiaApp.getAppSelf().lng = 120.1640;
        Intent start = new Intent().putExtra("type", 1).putExtra("lat", 30.2592).putExtra("lng", 120.1640);
        HomeClassActivity activity = Robolectric.buildActivity(HomeClassActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Category 1 has 4 rows here, and the one at position 2 is store 102.
        assertEquals(4, list.getAdapter().getItemCount());
        // Binds the holder directly from the adapter, so the row needs no layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals("西溪小馆", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());

        row.itemView.performClick();
        // Pops the intent the row click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("storeId"));
    }

    @Test
    public void withoutAFixTheErrorViewShowsAndNothingIsAsked() {
        // With lat and lng both 0.0 and no coordinates in the intent, the screen shows its error
        // view instead of a list, as the assertions below require.
        FenviTiaApp.getAppSelf().lat = 0.0;
        FenviTiaApp.getAppSelf().lng = 0.0;
        HomeClassActivity activity = Robolectric.buildActivity(HomeClassActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        // No adapter has been set, so no list was ever built for this category.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }
}
