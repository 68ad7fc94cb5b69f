/*
 * Computes a tax amount from a state name and an item cost by looking up a per-state rate and
 * rounding the product to cents. All the work happens in the constructor, which leaves the result
 * in taxAmount for the caller to read.
 */
package com.veltelix.turnkeyagent;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

final class ItemCostCalculator {
    double taxAmount;
    // State names carry a trailing no-break space, matching the lookup input
    private String[] stateNames = new String[]{"Alabama\u00a0", "Alaska\u00a0", "Arizona\u00a0", "Arkansas\u00a0", "California\u00a0", "Colorado\u00a0", "Connecticut\u00a0", "Delaware\u00a0", "District of Columbia\u00a0", "Florida\u00a0", "Georgia\u00a0", "Hawaii\u00a0", "Idaho\u00a0", "Illinois\u00a0", "Indiana\u00a0", "Iowa\u00a0", "Kansas\u00a0", "Kentucky\u00a0", "Louisiana\u00a0", "Maine\u00a0", "Maryland\u00a0", "Massachusetts\u00a0", "Michigan\u00a0", "Minnesota\u00a0", "Mississippi\u00a0", "Missouri\u00a0", "Montana\u00a0", "Nebraska\u00a0", "Nevada\u00a0", "New Hampshire\u00a0", "New Jersey\u00a0", "New Mexico\u00a0", "New York\u00a0", "North Carolina\u00a0", "North Dakota\u00a0", "Ohio\u00a0", "Oklahoma\u00a0", "Oregon\u00a0", "Pennsylvania\u00a0", "Rhode Island\u00a0", "South Carolina\u00a0", "South Dakota\u00a0", "Tennessee\u00a0", "Texas\u00a0", "Utah\u00a0", "Vermont\u00a0", "Virginia\u00a0", "Washington\u00a0", "West Virginia\u00a0", "Wisconsin\u00a0", "Wyoming\u00a0"};
    private double taxRate;
    /**
     * Matched to stateNames by index, with 51 entries in each array, so California (index 4) gets
     * 0.0074.
     */
    private double[] taxRates = new double[]{0.0033d, 0.0104d, 0.0072d, 0.0052d, 0.0074d, 0.006d, 0.0163d, 0.0043d, 0.0046d, 0.0097d, 0.0083d, 0.0026d, 0.0069d, 0.0173d, 0.0085d, 0.0129d, 0.0129d, 0.0072d, 0.0018d, 0.0109d, 0.0087d, 0.0104d, 0.0162d, 0.0105d, 0.0052d, 0.0091d, 0.0083d, 0.0176d, 0.0084d, 0.0186d, 0.0189d, 0.0055d, 0.0123d, 0.0078d, 0.0142d, 0.0136d, 0.0074d, 0.0087d, 0.0135d, 0.0135d, 0.005d, 0.0128d, 0.0068d, 0.0181d, 0.006d, 0.0159d, 0.0074d, 0.0092d, 0.0049d, 0.0176d, 0.0058d};

    public ItemCostCalculator(String itemState, double itemCost) {
        // The map is rebuilt on every construction. The loop runs over taxRates.length, so both
        // arrays must keep the same length and order.
        Map<String, Double> taxRatesByState = new HashMap();
        for (int i = 0; i < this.taxRates.length; i++) {
            taxRatesByState.put(this.stateNames[i], Double.valueOf(this.taxRates[i]));
        }
        this.taxAmount = 0.0d;
        try {
            // An unknown name, including one without the trailing no-break space, gets null from
            // the map and the unboxing throws. The exception is logged and taxRate stays 0.0,
            // giving a tax of 0.
            this.taxRate = taxRatesByState.get(itemState).doubleValue();
        } catch (Exception e) {
            Log.d("Estimate Property Tax", e.toString());
            Crashlytics.logException(e);
        }
        this.taxAmount = this.taxRate * itemCost;
        // Rounds to two decimals. A cost of 123456.78 at 0.0074 gives 913.580172; times 100 that
        // rounds to 91358, so the result is 913.58.
        this.taxAmount = ((double) Math.round(this.taxAmount * 100.0d)) / 100.0d;
    }
}
