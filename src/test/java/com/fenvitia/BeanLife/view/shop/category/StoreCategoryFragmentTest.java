/*
 * Drives the category tab of store 1's page against the test shop server. It opens the page,
 * switches to the category tab and reads the top and second-level lists. It then taps a top group
 * to reload the second list, and taps a sub-group to check the goods-list intent it starts.
 * Requests run in place through StoreScreens, so their answers reach the views when the main
 * looper idles.
 */
package com.fenvitia.BeanLife.view.shop.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.fenvitia.BeanLife.view.shop.goodslist.GoodsListActivity;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A store's categories: its top groups, the sub-groups of the one picked, and a sub-group's goods list. */
@RunWith(RobolectricTestRunner.class)
public class StoreCategoryFragmentTest {

    @Before
    public void setUp() {
        TestServer.get();
        // inPlace clears any saved session and sends RxJava's IO scheduler to the trampoline, so
        // requests run on the calling thread; tearDown undoes this with reset.
        StoreScreens.inPlace();
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    @Test
    public void browseTheGroupsAndOpenASubGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailPageActivity.class).putExtra("storeId", "1");
        StoreDetailPageActivity activity = Robolectric.buildActivity(StoreDetailPageActivity.class, intent).setup().get();
        StoreScreens.tap(activity.findViewById(R.id.tv_tab_category));
        // tap has already idled once; this second idle runs anything that first pass posted, so
        // both lists are filled before they are read.
        ShadowLooper.idleMainLooper();

        RecyclerView top = activity.findViewById(R.id.recyclerView_top_category);
        RecyclerView second = activity.findViewById(R.id.recyclerView_category);
        // texts adds each visible TextView's text with a trailing newline, depth first, so each
        // expected string lists the rows in adapter order.
        assertEquals("日用百货\n鲜花绿植\n", StoreScreens.texts(top));
        assertEquals("纸品\n清洁\n", StoreScreens.texts(second));

        // Child 1 is the second top group, 鲜花绿植; tapping it replaces the second list's rows with
        // that group's one sub-group.
        StoreScreens.tap(top.getChildAt(1));
        assertEquals("花束\n", StoreScreens.texts(second));

        // The tap goes to the name view inside the first sub-group row, 花束, not to the row itself.
        StoreScreens.tap(second.getChildAt(0).findViewById(R.id.tv_name_second_category));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), started.getComponent().getClassName());
        // group_id carries the sub-group's id as a string, and the category tab is still selected
        // afterwards.
        assertEquals("121", started.getStringExtra("group_id"));
        assertTrue(activity.findViewById(R.id.tv_tab_category).isSelected());
    }
}
