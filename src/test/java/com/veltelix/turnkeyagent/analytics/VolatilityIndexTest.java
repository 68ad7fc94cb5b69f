package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class VolatilityIndexTest {
    private static int category(ArrayList<Integer> demand) {
        return new VolatilityIndex(demand).getCategory();
    }

    private static int category(Integer... demand) {
        return category(new ArrayList<Integer>(Arrays.asList(demand)));
    }

    @Test
    public void meanRunLengthUpTo105IsCategory2WhateverTheDispersion() {
        // runs all 1, squared dispersion 3267 / 50.5^2 = 1.28
        assertEquals(2, category(1, 100, 1, 100));
        // nineteen runs of 1 and one of 2: 21 / 20 = 1.05
        ArrayList<Integer> demand = new ArrayList<Integer>(Collections.nCopies(19, 5));
        demand.addAll(Arrays.asList(0, 5));
        assertEquals(2, category(demand));
    }

    @Test
    public void shortRunsWithHighDispersionAreCategory1() {
        // runs 1,1,1,2: mean 1.25; sample variance 10.8 / 4 = 2.7, mean 2.2: 2.7 / 4.84 = 0.56
        // (dividing by n instead would give 0.45)
        assertEquals(1, category(1, 3, 3, 0, 4));
    }

    @Test
    public void lowDispersionLongRunsOrNoDemandAreCategory0() {
        // runs 1,1,1,2; variance 20 / 4 = 5, mean 4: 5 / 16 = 0.3125
        assertEquals(0, category(5, 5, 5, 0, 5));
        // runs 3,3: mean 3 (dispersion 21.6 / 9 = 2.4)
        assertEquals(0, category(0, 0, 9, 0, 0, 9));
        // no runs: mean run length NaN
        assertEquals(0, category(0, 0, 0));
    }
}
