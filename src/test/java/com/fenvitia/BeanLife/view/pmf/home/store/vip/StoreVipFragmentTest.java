/*
 * Opens StoreDetailActivity for store 1 with isNeedSelectVip set, signed in as one number, and
 * walks the member-card flow. It submits with no card chosen, then chooses 银卡 and submits, then
 * leaves through the confirm dialog. Each step is checked in the views and by reading store 1's
 * member data back through DataSourceImp. setUp and tearDown bracket the test with
 * StoreScreens.inPlace and reset.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.pmf.home.store.StoreDetailActivity;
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

/** The store page's member tab: pick a free card and join, then leave. */
@RunWith(RobolectricTestRunner.class)
public class StoreVipFragmentTest {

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

    /** The row of a list that shows this text. */
    private static View row(View root, String text) {
        // Matches any TextView whose whole text equals text, not one id, taking the first in
        // depth-first order and lifting it to its RecyclerView item. Searching from recycler_vip
        // keeps a label elsewhere on the page from matching first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void joinAFreeCardThenLeave() {
        StoreScreens.signIn(server, "13800000601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class)
                .putExtra("storeId", "1").putExtra("isNeedSelectVip", true);
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The phone shown is masked: 13800000601 becomes 138****0601, keeping the first three and
        // last four digits.
        assertEquals("138****0601", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        // Submitting before any card is picked is refused with a toast.
        StoreScreens.tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择会员卡", ShadowToast.getTextOfLatestToast());

        // 银卡 is picked by tapping its row; only then does submit succeed.
        View silver = row(activity.findViewById(R.id.recycler_vip), "银卡");
        assertNotNull(silver);
        StoreScreens.tap(silver);
        StoreScreens.tap(activity.findViewById(R.id.tv_submit));
        assertEquals("开通会员成功", ShadowToast.getTextOfLatestToast());
        assertEquals("银卡", ((TextView) activity.findViewById(R.id.tv_card_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_card_exit).getVisibility());
        // Joining makes the member type the server reports for store 1 read 3; leaving brings it
        // to 2 and shows the card list again.
        assertEquals(3, DataSourceImp.Companion.getInstance().getStoreVip("1").blockingFirst().getType());

        StoreScreens.tap(activity.findViewById(R.id.tv_card_exit));
        // tv_card_exit opens a dialog; the leave is confirmed with its tv_confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        StoreScreens.tap(confirm.findViewById(R.id.tv_confirm));
        assertEquals(2, DataSourceImp.Companion.getInstance().getStoreVip("1").blockingFirst().getType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_vip).getVisibility());
    }
}
