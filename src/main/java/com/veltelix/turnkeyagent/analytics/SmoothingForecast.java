package com.veltelix.turnkeyagent.analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The SmoothingForecast class represents a simple smoothing forecast.
 */
public final class SmoothingForecast {
    /**
     * The next period smoothing factor. Values closer to 0 give recent data a lower weight.
     */
    protected double smoothingFactor = .1;

    /**
     * The formatted fixed-point number.
     */
    protected String formatted = "";

    /**
     * The forecast of demand for the next period of time.
     */
    protected double forecast = 0;

    /**
     * The historical demand used to construct the forecast.
     */
    protected ArrayList<Integer> demand;

    /**
     * Creates an instance of the SmoothingForecast class, which performs the demand smoothing and forecasting.
     *
     * @param demand the demand to use in the forecast
     */
    public SmoothingForecast(final ArrayList<Integer> demand) {
        // Initialize this object's demand array
        this.demand = demand;
        int i;

        // Step 1: Initialize the data
        ArrayList<Double> forecast = new ArrayList<Double>();   // the forecast array
        int lengthA = demand.size();                            // the length of demand in periods

        // Step 2: Compute the forecast
        for (i = 0; i < lengthA; i++) {
            if (i == 0) {
                // The first forecast equals the first demand.
                forecast.add(i, (double) demand.get(i));
            } else {
                // The smoothed value for period i includes demand up to i. For demand 10, 20, 30
                // the values are 10, 11 and 0.1 * 30 + 0.9 * 11 = 12.9.
                forecast.add(i, demand.get(i) * smoothingFactor + (1 - smoothingFactor) * forecast.get(i - 1));
            }
        }

        // Format the forecast
        DecimalFormat df = new DecimalFormat("###.##");
        // The "###.##" pattern shows at most two decimals and no grouping, so 11.0 formats as
        // "11". An empty demand list throws here.
        this.formatted = String.valueOf(df.format(forecast.get(forecast.size() - 1)));

        // Set the forecast
        this.forecast = forecast.get(forecast.size() - 1);
    }

    /**
     * Gets the forecast for the next period.
     *
     * @return the next period's forecast
     */
    public final double getForecast() {
        return this.forecast;
    }
}
