/*
 * Drives the pay keyboards by clicking their child views as a user would. The first test wires
 * Keyboard to PayEditText the way the pay-password dialog does, then checks typing, deletion, the
 * single finish callback at six digits, and that a full box refuses more. The second test checks
 * what KeyboardWithConfirm reports for a digit, its point key, and its delete and confirm keys.
 */
package com.fenvitia.BeanLife.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayInputTest {

    /** Keys as the pay-password dialog gives them: 1-9, clear, 0, delete. */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

    /**
     * The keys sit in rows of three. Example: position 7 is row 7/3 = 2, column 7%3 = 1. In KEY's
     * order, 9 is the clear key and 11 is delete.
     */
    private static void tap(Keyboard keyboard, int position) {
        ((ViewGroup) keyboard.getChildAt(position / 3)).getChildAt(position % 3).performClick();
    }

    @Test
    public void keyboardTypesIntoThePayBoxWhichReportsTheSixthDigit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayEditText box = new PayEditText(activity);
        Keyboard keyboard = new Keyboard(activity);
        keyboard.setKeyboardKeys(KEY);
        // the dialog's wiring: digits go in, the last key deletes
        keyboard.setOnClickKeyboardListener((position, value) -> {
            // Positions 0 to 10 except 9 are digits, so the clear key adds nothing and only 11
            // deletes.
            if (position < 11 && position != 9) box.add(value);
            else if (position == 11) box.remove();
        });
        List<String> finished = new ArrayList<>();
        box.setOnInputFinishedListener(finished::add);

        // Trace: 1, 2, 3, 4, 4, then delete leaves 1234; then 5 and 0 make six digits, which fires
        // the finish listener once.
        for (int position : new int[]{0, 1, 2, 3, 3, 11, 4, 10}) tap(keyboard, position);
        assertEquals("123450", box.getText());
        assertEquals(1, finished.size());
        assertEquals("123450", finished.get(0));

        // Position 8 is the 9 key; the box already holds six digits, so it stays the same and the
        // listener is not called again.
        tap(keyboard, 8);
        assertEquals("a full box takes no more digits", "123450", box.getText());
        assertEquals(1, finished.size());
    }

    @Test
    public void confirmKeyboardReportsDeleteAndConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardWithConfirm keyboard = new KeyboardWithConfirm(activity);
        List<String> keys = new ArrayList<>();
        keyboard.setOnClickKeyboardListener(keys::add);
        // Child 0 holds the digit rows, and child 1 the side column with delete above confirm.
        ViewGroup digits = (ViewGroup) keyboard.getChildAt(0);
        ViewGroup side = (ViewGroup) keyboard.getChildAt(1);

        ((ViewGroup) digits.getChildAt(3)).getChildAt(0).performClick();
        ((ViewGroup) digits.getChildAt(0)).getChildAt(1).performClick();
        // The side keys report their labels, not positions, as the expected delete and confirm
        // strings show.
        side.getChildAt(0).performClick();
        side.getChildAt(1).performClick();

        assertEquals(4, keys.size());
        assertEquals(".", keys.get(0));
        assertEquals("2", keys.get(1));
        assertEquals("delete", keys.get(2));
        assertEquals("确 定", keys.get(3));
    }
}
