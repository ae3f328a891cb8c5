/*
 * Robolectric tests that host the first home screens and check their fixed content, then follow a
 * tap to the next screen. List rows are read by binding them straight through the adapter with
 * `bind`, not from laid-out children. Before each click the test zeroes the shared `TriggerTime`
 * timestamp, so the screen's tap timing check sees no recent tap. Where a tap starts an activity,
 * the test builds that activity from the captured intent, so it receives the same extras.
 */
package com.fenvitia.BeanLife.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.view.home.recommend.RecommendFragment;
import com.fenvitia.BeanLife.view.home.search.SearchActivity;
import com.fenvitia.BeanLife.view.home.store.StoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The first home screens (recommend list, old search, old store page), which show their fixed content. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeScreensTest {

    /**
     * Creates a holder of the row's own view type and binds it at that position, so any row can be
     * read even if the list has not laid it out.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aRecommendedStoreOpensTheOldStorePageWithItsHeaderAndGoods() {
        // A plain `AppCompatActivity` is enough to host the fragment; the app theme is applied
        // after setup.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        RecommendFragment fragment = new RecommendFragment();
        // `commitNow` runs the transaction at once, so the fragment's view exists when the next
        // line looks it up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The banner row and five sample stores.
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 1 is the first store, because position 0 is the banner row.
        RecyclerView.ViewHolder store = bind(list, 1);
        assertEquals("示例商铺", ((TextView) store.itemView.findViewById(R.id.tv_name)).getText().toString());

        // Zeroes the last trigger time so this click is not dropped as too soon after an earlier
        // one.
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        store.itemView.findViewById(R.id.cl_item).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first sample store carries the id "0" as a string extra.
        assertEquals("0", next.getStringExtra("id"));

        // Built from the captured intent, so the page gets the store id it was started with.
        StoreDetailActivity page = Robolectric.buildActivity(StoreDetailActivity.class, next).setup().get();
        RecyclerView goods = page.findViewById(R.id.recyclerView);
        // Six goods rows; row 0 is the store header that shows the store's name.
        assertEquals(6, goods.getAdapter().getItemCount());
        assertEquals("小叶服饰旗舰店", ((TextView) bind(goods, 0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theOldSearchOffersTagsThatFillTheBox() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Runs work the activity posted during setup, so the hot tags exist before they are
        // counted.
        ShadowLooper.idleMainLooper();
        ViewGroup hot = activity.findViewById(R.id.fl_search1);
        ((EditText) activity.findViewById(R.id.et_search)).setText("a");
        assertEquals(5, hot.getChildCount());

        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        // Tapping the first tag copies its text into the search box and shows the right-hand
        // action.
        hot.getChildAt(0).performClick();

        assertEquals("热门搜索", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_right).getVisibility());
    }
}
