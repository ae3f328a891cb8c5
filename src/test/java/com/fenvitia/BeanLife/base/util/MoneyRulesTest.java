/*
 * Pins the results of the MoneyUtils and BigDecimalUtil money helpers and of the DoubleUtils
 * double-click check. Doubles are compared with zero tolerance, so any rounding drift fails the
 * test.
 */
package com.fenvitia.BeanLife.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Money and number arithmetic and rounding of MoneyUtils and BigDecimalUtil. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

    @Test
    public void moneyUtilsAddsAndRoundsDecimalPrices() {
        // Plain double addition gives 0.30000000000000004, which would fail this exact comparison
        // with 0.3.
        assertEquals(0.3, MoneyUtils.add(0.1, 0.2), 0.0);
        assertEquals(2.35, MoneyUtils.round(2.345, 2), 0.0);
        // Division is expected to keep three decimals: 1/3 gives 0.333.
        assertEquals(0.333, MoneyUtils.div(1.0, 3.0), 0.0);
        assertEquals("5.00", MoneyUtils.getMoney(5.0));
    }

    @Test
    public void bigDecimalUtilKeepsCentsExact() throws IllegalAccessException {
        assertEquals(0.01, BigDecimalUtil.sub("1.00", "0.99"), 0.0);
        assertEquals(3.33, BigDecimalUtil.div(10, 3, 2), 0.0);
        // The half-up result 2.68 is expected, even though the double nearest 2.675 lies slightly
        // below it.
        assertEquals(2.68, BigDecimalUtil.format(2.675, 2), 0.0);
        assertEquals(19.99, BigDecimalUtil.formatRoundDown("19.999", 2), 0.0);
        // Example: 1.25 × 1.1 = 1.375, which rounds half-up at two places to 1.38.
        assertEquals(1.38, BigDecimalUtil.mul(1.25, 1.1, 2), 0.0);
        // 1234.5 has fewer than two decimals, so rounding up leaves it unchanged.
        assertEquals(1234.5, BigDecimalUtil.formatRoundUp(1234.5, 2), 0.0);
        // doubleTrans drops a zero fraction (10000.0 gives "10000") and keeps a non-zero one, as
        // the next line shows.
        assertEquals("10000", BigDecimalUtil.doubleTrans(10000.0));
        assertEquals("10.5", BigDecimalUtil.doubleTrans(10.5));
    }

    @Test
    public void aSecondTapWithinHalfASecondIsADoubleClick() {
        DoubleUtils.isFastDoubleClick();
        // The first call only records the time; the immediate second call counts as a double
        // click.
        assertEquals(true, DoubleUtils.isFastDoubleClick());
    }
}
