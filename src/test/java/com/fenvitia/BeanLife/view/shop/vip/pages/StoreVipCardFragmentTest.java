/*
 * Joins store 1's free silver card from the VIP tab, signed in. card finds a card page by its
 * level name among the VIP fragment's child fragments. The test submits the sign-up form twice,
 * first with the agreement box unchecked and then checked, and reads the first card's show_type
 * from the data source after each try. It then opens the card's privileges.
 */
package com.fenvitia.BeanLife.view.shop.vip.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;
import com.fenvitia.BeanLife.view.shop.vip.privileges.PrivilegesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The store's member cards: a free card joined at once from its sign-up form, then its privileges. */
@RunWith(RobolectricTestRunner.class)
public class StoreVipCardFragmentTest {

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
     * Walks the VIP fragment's child pages, skipping any whose view is not created, and returns
     * the first view whose tv_name_vip_card text equals levelName, or null.
     */
    private static View card(StoreDetailPageActivity activity, String levelName) {
        for (Fragment page : activity.getVipFragment().getChildFragmentManager().getFragments()) {
            View view = page.getView();
            if (view != null && levelName.equals(((TextView) view.findViewById(R.id.tv_name_vip_card)).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void joinAFreeCardThenSeeItsPrivileges() {
        StoreScreens.signIn(server, "13800000501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailPageActivity.class).putExtra("storeId", "1");
        StoreDetailPageActivity activity = Robolectric.buildActivity(StoreDetailPageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The card pages exist only under the VIP tab, so it is opened before card is called.
        StoreScreens.tap(activity.findViewById(R.id.tv_tab_vip));

        View silver = card(activity, "银卡会员");
        assertNotNull(silver);
        // Before joining, the silver card shows its sign-up form.
        assertEquals(View.VISIBLE, silver.findViewById(R.id.ll_vip_form).getVisibility());
        ((EditText) silver.findViewById(R.id.et_name)).setText("王小豆");
        StoreScreens.tap(silver.findViewById(R.id.tv_buy_card));
        // With the box unchecked the submit does not join: the first card, the silver one, still
        // reads show_type 3.
        assertEquals(3, DataSourceImp.Companion.getInstance().getStoreMemberCardInfo("1").blockingFirst().getShow().get(0).getShow_type());

        ((CheckBox) silver.findViewById(R.id.checkbox)).setChecked(true);
        StoreScreens.tap(silver.findViewById(R.id.tv_buy_card));
        // With the box checked the same tap joins, and show_type becomes 1.
        assertEquals(1, DataSourceImp.Companion.getInstance().getStoreMemberCardInfo("1").blockingFirst().getShow().get(0).getShow_type());

        // Looked up again so the checks read the page as it stands after joining.
        silver = card(activity, "银卡会员");
        // Once the card is held, the form is hidden.
        assertEquals(View.GONE, silver.findViewById(R.id.ll_vip_form).getVisibility());
        StoreScreens.tap(silver.findViewById(R.id.ll_privileges));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The privileges row of a held card starts PrivilegesActivity.
        assertEquals(PrivilegesActivity.class.getName(), started.getComponent().getClassName());
    }
}
