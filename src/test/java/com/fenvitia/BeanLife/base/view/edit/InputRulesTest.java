/*
 * Checks two input rules under Robolectric: the length that CharLengthFilter counts for a name,
 * and which keys a MoneyInputFilter lets into a real EditText once its decimal length and ceiling
 * are set.
 */
package com.fenvitia.BeanLife.base.view.edit;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void nameLengthCountsChineseCharactersTwice() {
        assertEquals(3, CharLengthFilter.getCount("Tom"));
        // Two Chinese characters at two each give 4, and the mixed name below gives 2 plus 1, so
        // 3.
        assertEquals(4, CharLengthFilter.getCount("张三"));
        assertEquals(3, CharLengthFilter.getCount("李a"));
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndTheCeiling() {
        // set up as the withdraw screen does
        MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(2);
        filter.setMaxValue(9999999.99);
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{filter});

        // Each key goes in through append, so the filter judges each one as a new insert at the
        // end; the fifth digit would make a third decimal and is dropped, leaving 12.34.
        for (String key : new String[]{"1", "2", ".", "3", "4", "5"}) money.append(key);
        assertEquals("12.34", money.getText().toString());

        money.append(".");
        assertEquals("second point dropped", "12.34", money.getText().toString());

        // setText also passes through the filters; seven nines stay under 9999999.99, but an
        // eighth digit would give 99999999 and is refused.
        money.setText("9999999");
        money.append("9");
        assertEquals("over the ceiling dropped", "9999999", money.getText().toString());

        money.setText("");
        // A letter is neither a digit nor a point, so the empty field stays empty.
        money.append("a");
        assertEquals("", money.getText().toString());
    }
}
