/*
 * Drives the home tab inside the main screen with a location fix set on the app object, then binds
 * and clicks its list rows by hand. setUp sets that fix, builds MainActivity, finds the
 * HomeFragment among the fragment manager's fragments and refreshes it, idling the main looper
 * after each step. The tests bind holders straight from the adapter with bind(), click them, and
 * read the next started intent from the activity's shadow. That queue is consumed one intent per
 * getNextStartedActivity call. The last test polls for the location picker, because the permission
 * check answers from another thread.
 */
package com.fenvitia.BeanLife.view.pmf.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.view.MainActivity;
import com.fenvitia.BeanLife.view.browser.BrowserActivity;
import com.fenvitia.BeanLife.view.home.location.LocationActivity;
import com.fenvitia.BeanLife.view.pmf.home.homeClass.HomeClassActivity;
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The home tab in the main screen: banner, categories and the nearest stores, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Built fresh in each setUp.
     */
    private MainActivity activity;
    /**
     * Found in setUp; the assertNotNull there stops each test early if the tab isn't present.
     */
    private HomeFragment home;

    @Before
    public void setUp() {
        TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Click timers are static; resetting them keeps clicks from earlier tests from throttling
        // this test's clicks.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // A fix at the lake side, the first store's door.
        FenviTiaApp.getAppSelf().lat = 30.2592;
        FenviTiaApp.getAppSelf().lng = 120.1640;
        FenviTiaApp.getAppSelf().location = "湖滨";
        // The activity is built after the fix is set, so the home tab reads this location on first
        // load; the location text test relies on that.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Commits the fragment transaction that adds the tabs, so the fragment manager lists them.
        ShadowLooper.idleMainLooper();
        // If more than one HomeFragment were present, the last one in the list would be kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        assertNotNull(home);
        // Asks for the feed again now that the fragment exists; the idle that follows runs
        // whatever the answer posted to the main looper.
        home.refreshData();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Looked up on each call, from the fragment's current view.
     */
    private RecyclerView list() {
        return home.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Creates a holder of the position's view type and binds it directly, so a row can be read and
     * clicked without the RecyclerView laying it out. Each call returns a new holder.
     */
    private RecyclerView.ViewHolder bind(int position) {
        RecyclerView.Adapter adapter = list().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theFeedListsTheStoresNearestFirstAndARowOpensItsStorePage() {
        assertEquals("湖滨", ((TextView) home.getView().findViewById(R.id.tv_location)).getText().toString());
        // The header row, then every store of the first page, nearest first (the far one last).
        assertEquals(9, list().getAdapter().getItemCount());
        // Position 0 is the header, so position 1 is the first and nearest store. The count of 9
        // is the header plus 8 stores, which makes bind(8) the last and farthest.
        RecyclerView.ViewHolder first = bind(1);
        assertEquals("湖滨面馆", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("北京烤鸭店", ((TextView) bind(8).itemView.findViewById(R.id.tv_name)).getText().toString());

        first.itemView.performClick();

        // Takes the intent the row click started off the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("storeId"));
        // The row's store has its page, with its name.
        StoreDetailPageActivity page = Robolectric.buildActivity(StoreDetailPageActivity.class, next).setup().get();
        // Lets the store page's own request land before its name is read.
        ShadowLooper.idleMainLooper();
        assertEquals("湖滨面馆", ((TextView) page.findViewById(R.id.tv_store_name)).getText().toString());
    }

    @Test
    public void theHeadersPayButtonBannerLinkAndCategoryLeadOn() {
        // Position 0 is the header with the pay button, banner and categories.
        RecyclerView.ViewHolder header = bind(0);
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.cl_item1).getVisibility());
        // The pay intent carries the first store's id and name, the same store as the feed's first
        // row.
        header.itemView.findViewById(R.id.tv_buy1).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra("storeId"));
        assertEquals("湖滨面馆", pay.getStringExtra("storeName"));

        // The banner's first page links to a web page, which opens in the browser.
        ViewGroup banner = header.itemView.findViewById(R.id.adapter_banner);
        // Finds the ViewPager among the banner's direct children; if there were several, the last
        // would be used.
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) banner.getChildAt(i);
        }
        // Builds page 0 through the pager's adapter so it can be clicked without scrolling the
        // banner.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        // The pay button was clicked moments earlier, so the timer is reset to keep this click
        // from being dropped as a quick repeat.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        page.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://shop.example/open", browser.getStringExtra("links"));

        RecyclerView classes = header.itemView.findViewById(R.id.rv_class);
        // The header lists 3 categories.
        assertEquals(3, classes.getAdapter().getItemCount());
        // The item at position 1 is bound by hand like the feed rows; its click passes type 2
        // below.
        RecyclerView.ViewHolder beauty = classes.getAdapter().createViewHolder(classes, classes.getAdapter().getItemViewType(1));
        classes.getAdapter().bindViewHolder(beauty, 1);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        beauty.itemView.performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeClassActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("type", 0));
        // The longitude passed on is the one set on the app object in setUp.
        assertEquals(120.1640, category.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void theLocationBarAsksForTheLocationPermissionsAndOpensThePicker() throws InterruptedException {
        // Granting all three permissions up front means the click never waits on a permission
        // prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        home.getView().findViewById(R.id.ll_location).performClick();
        // AndPermission checks the granted permissions again in the background before it answers.
        Intent next = null;
        // Polls up to 100 times with 20 ms real sleeps, about 2 s in all, idling the main looper
        // each time so the callback posted from the background check can run and start the picker.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
    }
}
