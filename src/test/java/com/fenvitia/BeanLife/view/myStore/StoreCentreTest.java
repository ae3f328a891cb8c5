/*
 * Checks three store-side screens against the test server, with RxJava work run in line so each
 * screen's requests are answered before the next step. setUp resets the static click timers and
 * swaps in the trampoline schedulers, and tearDown puts the default schedulers back. One test
 * moves the main screen to tab 1 and then taps across to the personal centre. The other two start
 * the order screen and the goods screen directly and check what they show.
 */
package com.fenvitia.BeanLife.view.myStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.view.MainActivity;
import com.fenvitia.BeanLife.view.myStore.goods.sell.ManageSellGoodsActivity;
import com.fenvitia.BeanLife.view.myStore.order.StoreOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The store centre and the personal centre switch to each other; the store's order and goods screens. */
@RunWith(RobolectricTestRunner.class)
public class StoreCentreTest {

    @Before
    public void setUp() {
        // Reaches the shared test server before any screen in this class is built.
        TestServer.get();
        // lastClickTime is static and so outlives a test in the same JVM; clearing it keeps a
        // click from an earlier test from making this test's first click look like a quick repeat.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.fenvitia.BeanLife.base.util.DoubleUtils.class, "lastClickTime", 0L);
        // The second click timer is reset for the same reason.
        com.fenvitia.BeanLife.base.util.TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // Answers come in at once: none is left on its way when a test ends, to land in the next one's start.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        // Results observed on the main thread are also delivered in line, so the views are filled
        // before setUp returns.
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline hooks don't carry over into other test
        // classes.
        io.reactivex.plugins.RxJavaPlugins.reset();
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
    }

    /**
     * Returns the first fragment, in the fragment manager's order, whose isVisible is true, or
     * null if none is. A null result fails the instanceof assertions, because null is never an
     * instance of anything.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theStoreAndThePersonalCentreShowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the store tab, as the instanceof check below confirms.
        activity.switchTab(1);
        // Runs the fragment transaction the tab switch posted to the main looper.
        ShadowLooper.idleMainLooper();
        Fragment store = shown(activity);
        assertTrue(store instanceof MyStoreFragment);
        assertEquals("我的店铺", ((TextView) store.getView().findViewById(R.id.tv_title)).getText().toString());

        store.getView().findViewById(R.id.cl_personal).performClick();
        // Moves the main looper's clock on by 200 ms, so tasks posted with a delay of up to that
        // long run before the visible fragment is read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Fragment personal = shown(activity);
        assertTrue(personal instanceof com.fenvitia.BeanLife.view.my.MyFragment);
        assertEquals("个人中心", ((TextView) personal.getView().findViewById(R.id.tv_title)).getText().toString());
        // The bottom navigation stays shown once the personal centre is open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_navigation).getVisibility());
    }

    @Test
    public void theOrderScreenIsTitledByItsType() {
        // The order type is passed as an int extra; the value 2 picks the title checked below.
        Intent intent = new Intent().putExtra("type", 2);
        StoreOrderActivity activity = Robolectric.buildActivity(StoreOrderActivity.class, intent).setup().get();
        assertEquals("待发货", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void selectingAllGoodsCountsThem() {
        // setup() runs create, start and resume, and with the trampoline schedulers the goods list
        // is already loaded when the check-all row is clicked.
        ManageSellGoodsActivity activity = Robolectric.buildActivity(ManageSellGoodsActivity.class).setup().get();
        activity.findViewById(R.id.ll_check_all).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_button)).isChecked());
        // The count shows every loaded item, 5 here, once check-all is on.
        assertEquals("已选 5 件", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
    }
}
