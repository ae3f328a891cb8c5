/*
 * Checks the order of group 121's goods in store 1's list under each sort tab. names waits past
 * the pull-down reload and reads the list's visible texts. It keeps only lines ending in 花束, which
 * gives the goods names in display order. The test starts from the default order, taps the price
 * tab twice to flip its direction, then taps the sales tab.
 */
package com.fenvitia.BeanLife.view.shop.goodslist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** One group's goods, newest first, then by price both ways and by sales. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        StoreScreens.inPlace();
        // The intent carries only group_id; the store comes from this static field, set before the
        // activity is built.
        StoreDetailPageActivity.storeId = "1";
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    private static String names(GoodsListActivity activity) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the pull-down animation that starts the reload
        StringBuilder out = new StringBuilder();
        // Each row gives several text lines, such as name and price; splitting on the newlines
        // texts adds yields one line per TextView.
        for (String line : StoreScreens.texts(activity.findViewById(R.id.recycler_view)).split("\n")) {
            // Only goods names end in 花束 here, so the prices and other row texts are dropped.
            if (line.endsWith("花束")) {
                out.append(line).append(' ');
            }
        }
        // trim removes the space left after the last name.
        return out.toString().trim();
    }

    @Test
    public void aGroupsGoodsSortedByTimePriceAndSales() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("group_id", "121");
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // Default order is newest first, which puts 向日葵花束 ahead.
        assertEquals("向日葵花束 玫瑰花束", names(activity));

        // The first price tap sorts one way and keeps this order; the second tap reverses it, so
        // the two names swap.
        StoreScreens.tap(activity.findViewById(R.id.ll_price));
        assertEquals("向日葵花束 玫瑰花束", names(activity));
        StoreScreens.tap(activity.findViewById(R.id.ll_price));
        assertEquals("玫瑰花束 向日葵花束", names(activity));

        // Sorted by sales, 玫瑰花束 comes first.
        StoreScreens.tap(activity.findViewById(R.id.tv_sell));
        assertEquals("玫瑰花束 向日葵花束", names(activity));
    }
}
