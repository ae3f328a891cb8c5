/*
 * Searches stores through hot words and typed words, and checks the search history kept in the
 * session store. setUp clears the session so no earlier history shows, then builds SearchActivity
 * with the trampoline schedulers so each search is answered in line. tap() resets both click
 * timers before clicking, so taps in quick succession inside a test are not dropped. One test
 * follows a hot word to the store page. The other saves a word to the history and then clears it
 * through the confirm dialog.
 */
package com.fenvitia.BeanLife.view.pmf.home.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TipsDialogUtil;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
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

/** Store search: hot words, results that open a store, and the history kept in the session store. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void setUp() {
        TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // History from earlier tests would otherwise appear in the history row and change its
        // child count.
        UserSessionStore.Companion.getInstance().clearSession();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** A user's tap, not a fast second one (the app drops taps 500 ms apart). */
    private static void tap(View view) {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        view.performClick();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aHotWordSearchesListsTheStoreAndItsRowOpensTheStorePage() {
        ViewGroup hot = activity.findViewById(R.id.fl_search1);
        // The hot word row holds 4 words, and the first one finds exactly one store.
        assertEquals(4, hot.getChildCount());
        assertEquals("面馆", ((TextView) hot.getChildAt(0)).getText().toString());

        tap(hot.getChildAt(0));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_list).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Binds the only result row directly from the adapter to read and click it.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("湖滨面馆", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        tap(row.itemView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("storeId"));
    }

    @Test
    public void searchedWordsShowAsHistoryUntilTheDialogClearsThem() {
        ((EditText) activity.findViewById(R.id.et_search)).setText("超市");
        // Submits the typed word, which also adds it to the history.
        tap(activity.findViewById(R.id.tv_right));
        // Editing the box again brings the suggestions back, the word now in the history.
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        // The history row now holds only the word just searched, because setUp cleared the
        // session.
        ViewGroup history = activity.findViewById(R.id.fl_search2);
        assertEquals(1, history.getChildCount());
        assertEquals("超市", ((TextView) history.getChildAt(0)).getText().toString());

        tap(activity.findViewById(R.id.iv_qk));
        // The confirm click goes to the dialog held by the TipsDialogUtil instance that the clear
        // button opened.
        tap(TipsDialogUtil.Companion.instanceOf().getDialog().findViewById(R.id.tv_confirm));

        assertEquals(0, history.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_qk).getVisibility());
        // Clearing removes the saved history from the session store as well as from the screen.
        assertEquals(null, UserSessionStore.Companion.getInstance().getSearchHistory());
    }
}
