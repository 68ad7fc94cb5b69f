/*
 * Checks HoltForecast's final forecast. The expected values show it as smoothed demand divided by
 * smoothed gap length, scaled by 0.95.
 */
package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class HoltForecastTest {
    private static double forecast(Integer... demand) {
        return new HoltForecast(new ArrayList<Integer>(Arrays.asList(demand))).getForecast();
    }

    @Test
    public void firstPeriodSeedsSmoothedDemandFromDemandOrTwo() {
        assertEquals(0.1 * 10 * 0.95, forecast(10), 1e-12);
        // With zero demand the smoothed demand is seeded from 2 instead of 0.1 * demand, so the
        // forecast is 2 * 0.95.
        assertEquals(2.0 * 0.95, forecast(0), 1e-12);
    }

    @Test
    public void gapLengthRaisesProbabilityOfDemand() {
        // streak 1,0,0,3,1; smoothed 0.5, 0.1 * 5 + 0.9 * 0.5 = 0.95 (held over the gap), then
        // 0.1 * 5 + 0.9 * 0.95; probability 1.0 until the gap of 3 ends: 0.1 * 3 + 0.9 * 1.0 = 1.2
        assertEquals((0.1 * 5 + 0.9 * 0.95) / 1.2 * 0.95, forecast(5, 0, 0, 5, 5), 1e-12);
    }
}
