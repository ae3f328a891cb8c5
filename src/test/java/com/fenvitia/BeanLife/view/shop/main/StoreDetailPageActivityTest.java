/*
 * Opens the store page for a given store id and checks what the server's data puts on it. Store 1
 * shows its name, its VIP tab and its decoration blocks. Following and unfollowing are checked
 * both on the activity's own detail and by fetching the detail again from the data source. Store
 * 2, opened without a session, shows a log-in message instead. inPlace clears the session before
 * each test, so only the follow test, which signs in, runs with a user.
 */
package com.fenvitia.BeanLife.view.shop.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The store page: its header and decoration, following the store, and a members-only store without a session. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailPageActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        StoreScreens.inPlace();
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    /**
     * Builds the page through setup and idles once so the store detail answer has reached the
     * views before the caller reads them.
     */
    private StoreDetailPageActivity open(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailPageActivity.class).putExtra("storeId", storeId);
        StoreDetailPageActivity activity = Robolectric.buildActivity(StoreDetailPageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsTheStoreHeaderAndItsDecoration() {
        StoreDetailPageActivity activity = open("1");

        assertEquals("豆子生活馆", ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
        // Store 1's data gives it a VIP tab, so the tab is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tab_vip).getVisibility());
        LinearLayout design = activity.findViewById(R.id.ll_design);
        // ll_design is filled from the store's decoration; 本周推荐 is text inside one of its blocks,
        // found at any depth by texts.
        assertTrue(design.getChildCount() > 0);
        assertTrue(StoreScreens.texts(design).contains("本周推荐"));
    }

    @Test
    public void followAndUnfollowTheStore() {
        // Signed in before the page opens, so the follow state read and changed belongs to this
        // user.
        StoreScreens.signIn(server, "13800000201");
        StoreDetailPageActivity activity = open("1");
        TextView follow = activity.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());

        StoreScreens.tap(activity.findViewById(R.id.ll_follow));
        assertEquals("已关注", follow.getText().toString());
        // The activity's own copy of the detail changes with the label, not only the text.
        assertEquals(1, activity.getStoreDetail().is_keep());
        // A fresh request shows the server recorded the follow; is_keep reads 1 when followed and
        // 0 after unfollowing.
        assertEquals(1, DataSourceImp.Companion.getInstance().getStoreDetail("1", "").blockingFirst().is_keep());

        // The same button toggles, so a second tap unfollows.
        StoreScreens.tap(activity.findViewById(R.id.ll_follow));
        assertEquals("关注", follow.getText().toString());
        assertEquals(0, DataSourceImp.Companion.getInstance().getStoreDetail("1", "").blockingFirst().is_keep());
    }

    @Test
    public void aMembersOnlyStoreAsksToLogIn() {
        // No sign-in here and inPlace has cleared the session, so store 2 is opened signed out.
        StoreDetailPageActivity activity = open("2");

        TextView error = activity.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("登录后查看店铺", error.getText().toString());
    }
}
