/*
 * Drives the part-shadow popup's choice list inside a real XPopup window on a Robolectric activity
 * and checks what reaches the listener given to its constructor. A click on a list row toggles
 * that row, confirm hands the chosen codes over and closes the popup, and reset clears the choice
 * without calling the listener. The main looper is idled after show so the list has laid out its
 * rows before getChildAt is used.
 */
package com.fenvitia.BeanLife.base.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenvitia.BeanLife.R;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPartShadowPopupViewTest {

    @Test
    public void confirmSendsTheChosenCodesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<String>> picked = new ArrayList<>();
        // picked::add collects every list the popup hands over, so picked's size counts the
        // listener calls.
        CustomPartShadowPopupView popup = new CustomPartShadowPopupView(activity, picked::add);
        new XPopup.Builder(activity).asCustom(popup).show();
        ShadowLooper.idleMainLooper();

        RecyclerView list = popup.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();   // 提现, code 4
        list.getChildAt(2).performClick();   // 红包, code 2
        list.getChildAt(0).performClick();   // 提现 again: unselected
        list.getChildAt(1).performClick();   // 有退款, code 8
        popup.findViewById(R.id.tv_make_sure).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        // The codes follow the rows' order, not the clicks': row 1 (code 8) comes before row 2
        // (code 2), and row 0 is missing because its second click unselected it.
        assertEquals(Arrays.asList("8", "2"), picked.get(0));
        assertFalse(popup.isShow());
    }

    @Test
    public void resetClearsTheChoiceWithoutTellingTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<String>> picked = new ArrayList<>();
        CustomPartShadowPopupView popup = new CustomPartShadowPopupView(activity, picked::add);
        new XPopup.Builder(activity).asCustom(popup).show();
        ShadowLooper.idleMainLooper();

        RecyclerView list = popup.findViewById(R.id.recyclerView);
        list.getChildAt(3).performClick();
        // Reset after a selection must not reach the listener; only confirm does, as the check
        // right after shows.
        popup.findViewById(R.id.tv_reset).performClick();
        assertTrue(picked.isEmpty());
        popup.findViewById(R.id.tv_make_sure).performClick();

        assertEquals(1, picked.size());
        // Confirm after reset still calls the listener exactly once, with an empty list rather
        // than no call.
        assertTrue(picked.get(0).isEmpty());
    }
}
