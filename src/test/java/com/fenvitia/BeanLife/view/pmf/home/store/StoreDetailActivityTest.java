/*
 * Drives StoreDetailActivity under Robolectric against the shared test ShopServer and checks
 * several parts of the page: its name and address, the share dialog, the dial intent, the floating
 * pay button's hand-off to PayOrderActivity, the map chooser, claiming a coupon and following the
 * store, and the log-in view for store "2". Every test opens the page through open, which builds
 * the activity with a storeId extra and drains the main looper so responses are applied before any
 * view is read. setUp calls StoreScreens.inPlace before each test and tearDown calls
 * StoreScreens.reset after it. Where a test signs in, it does so before open so the page loads for
 * that user. Server-side effects are read back through DataSourceImp, not only from the views.
 */
package com.fenvitia.BeanLife.view.pmf.home.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The other store page: its detail, claiming a coupon, following, sharing, calling, paying; a members-only store without a session. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {

    /**
     * Server handle from TestServer.get; only the test that signs in passes it on.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Paired with StoreScreens.reset in tearDown, so every test starts from the state this
        // call sets up.
        StoreScreens.inPlace();
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    /**
     * Builds and sets up the activity with the given storeId extra, then idles the main looper so
     * results posted by the data layer reach the views before the caller reads them.
     */
    private StoreDetailActivity open(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("storeId", storeId);
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The coupon row (a child of the coupon list) that shows this amount. */
    private static View couponRow(View root, String money) {
        // Depth-first match: a tv_price TextView whose whole text equals money, so "5" matches "5"
        // but not "5.00". From the match the walk climbs parents until the parent is a
        // RecyclerView, so the returned view is the list item the test taps; a match is expected
        // to sit inside a RecyclerView.
        if (root instanceof TextView && root.getId() == R.id.tv_price && money.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Children are searched in order and the first hit wins, so with two rows of the same
        // amount the earlier one is returned; null means nothing under root matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = couponRow(((ViewGroup) root).getChildAt(i), money);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheStoreAndSharesCallsAndPays() {
        StoreDetailActivity activity = open("1");
        assertEquals("豆子生活馆", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("浙江省杭州市西湖区文新街道文一西路100号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());

        // iv_right is the share action; the latest dialog Robolectric recorded must be showing
        // after the tap.
        StoreScreens.tap(activity.findViewById(R.id.iv_right));
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());

        // The phone icon starts a dial intent on the application rather than placing a call, so
        // only the action and the tel: URI are checked.
        StoreScreens.tap(activity.findViewById(R.id.iv_phone));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    @Test
    public void theFloatingPayButtonPaysThisStore() {
        StoreDetailActivity activity = open("1");
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The pay button is not found by id: it is taken as the last child of the activity's
        // content frame, so it must be added after the layout.
        View pay = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, pay.getVisibility());
        StoreScreens.tap(pay);
        // The started intent must carry the store's id, name and logo path as extras for the pay
        // screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("storeId"));
        assertEquals("豆子生活馆", started.getStringExtra("storeName"));
        assertEquals("store/1.png", started.getStringExtra("storeLogo"));
    }

    @Test
    public void theAddressOpensAMapAppOrSaysItCannot() {
        // Both map packages are installed into the shadow package manager before open, so the
        // activity finds them installed when the address is tapped.
        for (String name : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo map = new PackageInfo();
            map.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        }
        StoreDetailActivity activity = open("1");
        StoreScreens.tap(activity.findViewById(R.id.tv_address));
        Dialog maps = ShadowDialog.getLatestDialog();
        // Choosing tv_gaode starts a VIEW intent whose keywords query parameter is the store
        // address, and the dialog closes.
        StoreScreens.tap(maps.findViewById(R.id.tv_gaode));
        Intent gaode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gaode.getAction());
        assertEquals("浙江省杭州市西湖区文新街道文一西路100号", gaode.getData().getQueryParameter("keywords"));
        assertTrue(!maps.isShowing());

        // Baidu Map is listed but nothing answers its link: the dialog stays and says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric makes a start fail when nothing resolves the
        // intent, which is the path that ends in the toast below.
        StoreScreens.tap(activity.findViewById(R.id.tv_address));
        maps = ShadowDialog.getLatestDialog();
        StoreScreens.tap(maps.findViewById(R.id.tv_baidu));
        assertEquals("打开百度地图失败", ShadowToast.getTextOfLatestToast());
        assertTrue(maps.isShowing());
    }

    @Test
    public void claimACouponAndFollowTheStore() {
        // Signing in before open makes the page load for that user, whose claim and follow are
        // then checked.
        StoreScreens.signIn(server, "13800000401");
        StoreDetailActivity activity = open("1");
        // The row showing amount "5" is found from the decor view and tapped.
        View row = couponRow(activity.getWindow().getDecorView(), "5");
        assertNotNull(row);
        StoreScreens.tap(row);
        // The claim is checked on the server: store 1's detail, fetched again, must give its first
        // coupon show_status 2.
        assertEquals(2, DataSourceImp.Companion.getInstance().getStoreDetail("1", "").blockingFirst().getCoupons().get(0).getShow_status());

        TextView follow = activity.findViewById(R.id.tv_collect);
        // The follow label flips from 关注 to 已关注 on tap, and the server's is_keep for the store
        // then reads 1.
        assertEquals("关注", follow.getText().toString());
        StoreScreens.tap(follow);
        assertEquals("已关注", follow.getText().toString());
        assertEquals(1, DataSourceImp.Companion.getInstance().getStoreDetail("1", "").blockingFirst().is_keep());
    }

    @Test
    public void aMembersOnlyStoreShowsTheLogInView() {
        // Store 2 opened with no session shows error_view and hides the share icon.
        StoreDetailActivity activity = open("2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_right).getVisibility());
    }
}
