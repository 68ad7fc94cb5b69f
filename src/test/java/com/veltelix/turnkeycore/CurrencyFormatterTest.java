/*
 * Pins the output of the three formatters: a dollar sign for formatDollars, a K suffix for
 * formatThousands, and grouping commas with rounding to whole numbers in all three.
 */
package com.veltelix.turnkeycore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyFormatterTest {
    @Test
    public void dollarsRoundToWholeDollarsWithGrouping() {
        assertEquals("$1,234,568", CurrencyFormatter.formatDollars(1234567.8));
        // halves go to the even dollar
        assertEquals("$1,234", CurrencyFormatter.formatDollars(1234.5));
        assertEquals("$1,236", CurrencyFormatter.formatDollars(1235.5));
    }

    @Test
    public void thousandsDivideBeforeRoundingAndGrouping() {
        assertEquals("1,250K", CurrencyFormatter.formatThousands(1250000));
        // 999600 / 1000 = 999.6, which rounds up to 1,000 before the K is added.
        assertEquals("1,000K", CurrencyFormatter.formatThousands(999600));
    }

    @Test
    public void countsRoundToWholeNumbersWithGrouping() {
        assertEquals("12,346", CurrencyFormatter.formatCount(12345.6));
    }
}
