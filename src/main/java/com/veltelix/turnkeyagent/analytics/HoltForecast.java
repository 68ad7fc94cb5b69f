package com.veltelix.turnkeyagent.analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The HoltForecast class represents the Holt forecast, a more improved smoothing forecast that also takes into account lulls in demand.
 */
public final class HoltForecast {
    /**
     * Possible values range from [0, 1). The closer to 0, the lower the weights are on recent demand components.
     */
    protected double smoothingFactor = .1;

    /**
     * Used in the Holt's method to count the number of consecutive periods without demand.
     */
    protected int streak = 1;

    /**
     * The formatted fixed-point number.
     */
    protected String formatted = "";

    /**
     * The forecast of demand for the next period of time.
     */
    protected double forecast = 0;

    /**
     * The historical demand used to construct the Holt forecast.
     */
    protected ArrayList<Integer> demand;

    /**
     * Creates an instance of the HoltForecast class. The constructor performs the demand smoothing and forecasting.
     *
     * @param demand the demand to use in the forecast
     */
    public HoltForecast(ArrayList<Integer> demand) {
        // initialize this object's demand array
        this.demand = demand;
        // An empty demand list leaves the forecast sequence empty, so reading its last element
        // below throws IndexOutOfBoundsException.
        int i;

        // Step 1: Initialize the data
        ArrayList<Double> probabilityOfDemand = new ArrayList<Double>();    // a zero-one sequence
        ArrayList<Double> smoothedDemand = new ArrayList<Double>();         // a smoothed demand sequence
        ArrayList<Double> forecast = new ArrayList<Double>();               // the forecast
        ArrayList<Integer> streak = new ArrayList<Integer>();               // the streak sequence

        int lengthA = demand.size();                                        // the length of the demand sequence
        double smoothingFactor = this.smoothingFactor;                      // the smoothing factor alpha; where 0 <= alpha < 1

        // Step 2: Compute the Holt's method
        for (i = 0; i < lengthA; i++) {
            // The first period seeds every sequence. With alpha 0.1 and a first demand of 10,
            // smoothed demand is 1.0, probability is 1.0 and the forecast is 1.0 * 0.95 = 0.95.
            if (i == 0) {
                if (demand.get(i) > 0) {
                    smoothedDemand.add(i, smoothingFactor * demand.get(i));
                } else {
                    smoothedDemand.add(i, 2.0);                             // non-zero starting value
                }
                probabilityOfDemand.add(i, 1.0);
                if (demand.get(i) == 0) {
                    streak.add(i, 0);
                } else {
                    streak.add(i, 1);
                }
                // forecast at time t+1
                forecast.add(i, smoothedDemand.get(i) / probabilityOfDemand.get(i) * (1 - smoothingFactor / 2));
            } else {
                // count the number of consecutive periods without demand
                if (demand.get(i) > 0) {
                    // The streak value is the number of periods since the previous demand. For
                    // demand 5, 0, 0, 5 the last entry is 3.
                    if (streak.get(i - 1) > 0) {
                        streak.add(i, 1);
                    } else {
                        // The this.streak field is updated only after this read, so it still
                        // counts the periods before this one.
                        streak.add(i, this.streak + 1);
                    }
                } else {
                    streak.add(i, 0);
                }

                // Compute the smoothed demand
                if (demand.get(i - 1) > 0) {
                    // This uses the previous period's demand, not the current one. With a previous
                    // demand of 10 and a previous value of 1.0: 0.1 * 10 + 0.9 * 1.0 = 1.9.
                    smoothedDemand.add(i, smoothingFactor * demand.get(i - 1) +
                            (1 - smoothingFactor) * smoothedDemand.get(i - 1));
                } else {
                    smoothedDemand.add(i, smoothedDemand.get(i - 1));
                }

                // Compute the smoothed probability of demand
                if (streak.get(i - 1) > 0) {
                    // A positive mix of a positive streak and a positive prior value keeps the
                    // probability above zero, so the division below never divides by zero.
                    probabilityOfDemand.add(i, smoothingFactor * streak.get(i - 1) +
                            (1 - smoothingFactor) * probabilityOfDemand.get(i - 1));
                    this.streak = 1;
                } else {
                    probabilityOfDemand.add(i, probabilityOfDemand.get(i - 1));
                    this.streak++;
                }

                // The forecast for time t+1 is computed as the ratio of smoothed demand to smoothed probability of demand
                if (demand.get(i - 1) > 0) {
                    // With alpha 0.1 the factor (1 - alpha / 2) is 0.95.
                    forecast.add(i, smoothedDemand.get(i) / probabilityOfDemand.get(i) * (1 - smoothingFactor / 2));
                } else {
                    // After a period without demand, the previous forecast is carried forward
                    // unchanged.
                    forecast.add(i, forecast.get(i - 1));
                }
            }
        }

        // Format the forecast
        DecimalFormat df = new DecimalFormat("###.##");
        this.formatted = String.valueOf(df.format(forecast.get(forecast.size() - 1)));

        // Set the forecast
        this.forecast = forecast.get(forecast.size() - 1);
    }

    /**
     * Gets the forecast.
     *
     * @return the next period's forecasted demand
     */
    public final double getForecast() {
        return this.forecast;
    }
}
