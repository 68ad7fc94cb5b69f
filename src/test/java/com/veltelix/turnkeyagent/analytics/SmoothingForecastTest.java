/*
 * Checks that SmoothingForecast starts at the first demand, then blends in each later demand at
 * weight 0.1 while keeping 0.9 of the previous value.
 */
package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SmoothingForecastTest {
    @Test
    public void forecastStartsAtFirstDemandAndSmoothsEveryDemand() {
        // 10, then 0.1 * 20 + 0.9 * 10 = 11, then 0.1 * 30 + 0.9 * 11 = 12.9
        assertEquals(12.9, new SmoothingForecast(new ArrayList<Integer>(Arrays.asList(10, 20, 30))).getForecast(), 1e-12);
    }
}
