/*
 * Searches within store 1 from StoreSearchActivity, which setUp builds fresh for each test after
 * setting the static store id. The first test checks the hint and hot words the server sends. It
 * then checks that a search for 花束 lists only matching goods and hides the hot words. The second
 * test checks that a goods' exact name opens that goods directly and finishes the search screen.
 */
package com.fenvitia.BeanLife.view.shop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLooper;

/** Searching in a store: its hot words, a search that lists goods, a goods' exact name that opens it. */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchActivityTest {

    private StoreSearchActivity activity;

    @Before
    public void setUp() {
        TestServer.get();
        StoreScreens.inPlace();
        // The activity is built without extras, so it takes the store from this static field,
        // which must be set first.
        StoreDetailPageActivity.storeId = "1";
        activity = Robolectric.buildActivity(StoreSearchActivity.class).setup().get();
        // setup() issues the hot-word requests; idling lets their answers fill the hint and
        // search_content.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    /**
     * Runs UI-thread tasks, delayed ones included, so the search answer is bound to the list
     * before its texts are read.
     */
    private String results() {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return StoreScreens.texts(activity.findViewById(R.id.recycler_view));
    }

    @Test
    public void hotWordsAndASearchThatListsGoods() {
        EditText edit = activity.findViewById(R.id.edit_search);
        assertEquals("鲜花", edit.getHint().toString());
        // search_content shows the hot words in the server's order, one line each.
        assertEquals("纸巾\n向日葵花束\n", StoreScreens.texts(activity.findViewById(R.id.search_content)));

        edit.setText("花束");
        StoreScreens.tap(activity.findViewById(R.id.tv_goods_search));
        String found = results();
        assertTrue(found.contains("向日葵花束"));
        assertTrue(found.contains("玫瑰花束"));
        // 抽纸三层 is a goods of the store without 花束 in its name, so its absence shows the search
        // filters by the query.
        assertFalse(found.contains("抽纸三层"));
        // The hot-word block is hidden once results are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot).getVisibility());
    }

    @Test
    public void aGoodsExactNameOpensTheGoods() {
        ((EditText) activity.findViewById(R.id.edit_search)).setText("玫瑰花束");
        // An exact name match skips the results list: the activity starts the goods page with id
        // 104 and store 1, then finishes itself.
        StoreScreens.tap(activity.findViewById(R.id.tv_goods_search));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("104", started.getStringExtra("id"));
        assertEquals("1", started.getStringExtra("store_id"));
        assertTrue(activity.isFinishing());
    }
}
