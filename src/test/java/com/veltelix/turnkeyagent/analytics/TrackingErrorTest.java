/*
 * Checks TrackingError's final value. The expected numbers show it as a smoothed trend times a
 * change ratio that falls from 1.0 to 0.95 over an empty period.
 */
package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TrackingErrorTest {
    private static double finalValue(Integer... demand) {
        return new TrackingError(new ArrayList<Integer>(Arrays.asList(demand))).finalValue;
    }

    @Test
    public void firstPeriodTrendIsAlphaTimesPositiveDemandElseZero() {
        assertEquals(1.0, finalValue(10), 1e-12);
        // Zero demand in the first period leaves the trend at zero, so the product is zero.
        assertEquals(0.0, finalValue(0), 1e-12);
    }

    @Test
    public void trendHeldAndChangeRatioDecaysOverEmptyPeriod() {
        // trend 1.0, 1.0 (held), 1.0 + 0.1 * (20 - 1.0) = 2.9; change 1.0, 0.95, 0.95 + 0.05 * 0.05 = 0.9525
        assertEquals(2.9 * 0.9525, finalValue(10, 0, 20), 1e-12);
    }
}
