package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SmoothingForecastTest {
    @Test
    public void forecastStartsAtFirstDemandAndSmoothsOnlyEarlierDemand() {
        // 10, then 0.1 * 10 + 0.9 * 10 = 10, then 0.1 * 20 + 0.9 * 10 = 11; the last demand (30) is unused
        assertEquals(11.0, new SmoothingForecast(new ArrayList<Integer>(Arrays.asList(10, 20, 30))).getForecast(), 1e-12);
    }
}
