/*
 * Checks the property tax the cost calculator derives from a state name and a price: the state's
 * rate times the price, rounded to cents, and zero for any name with no rate. Names must match
 * exactly as the picker array gives them, trailing no-break space included, and every entry of
 * that array must yield a rate.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The property tax estimate the calculators take from the state picked in R.array.state_full.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemCostCalculatorTest {

    @Test
    public void taxIsTheStateRateTimesThePrice() {
        // The rates these imply are 1800 / 250000 = 0.72% for Arizona and 4525 / 250000 = 1.81%
        // for Texas; a delta of 0 demands exact equality.
        assertEquals(1800.0, new ItemCostCalculator("Arizona\u00a0", 250000).taxAmount, 0);
        assertEquals(4525.0, new ItemCostCalculator("Texas\u00a0", 250000).taxAmount, 0);
    }

    @Test
    public void taxIsRoundedToCents() {
        // 0.0033 x 1234.56 = 4.074048
        assertEquals(4.07, new ItemCostCalculator("Alabama\u00a0", 1234.56).taxAmount, 0);
    }

    @Test
    public void everyPickerStateHasARate() {
        String[] states = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.state_full);
        assertEquals(51, states.length);
        for (String state : states) {
            // The state is the failure message, so a state without a rate is named; any positive
            // tax on 100000 passes.
            assertTrue(state, new ItemCostCalculator(state, 100000).taxAmount > 0);
        }
    }

    @Test
    public void aNameWithoutTheNoBreakSpaceOrUnlistedGivesNoTax() {
        assertEquals(0.0, new ItemCostCalculator("Arizona", 250000).taxAmount, 0);
        // Only exact matches count: the bare name misses, and a name outside the table gives 0
        // even with the no-break space.
        assertEquals(0.0, new ItemCostCalculator("Puerto Rico\u00a0", 250000).taxAmount, 0);
    }
}
