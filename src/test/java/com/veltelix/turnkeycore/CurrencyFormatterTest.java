package com.veltelix.turnkeycore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyFormatterTest {
    @Test
    public void dollarsRoundToWholeDollarsWithGrouping() {
        assertEquals("$1,234,568", CurrencyFormatter.formatDollars(1234567.8));
    }
}
