package com.veltelix.turnkeyagent.analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The TrackingError class computes a smoothed demand forecast and its tracking error.
 */
public final class TrackingError {
    // the first-level smoothing factor; 0 <= alpha < 1
    private double alpha = 0.1;

    // the second-level smoothing factor; 0 <= beta < 1
    private double beta = 0.05;

    // the summed error between the forecast and the running mean of demand
    private double errorSum = 0;

    private ArrayList<Integer> demand;

    String formatted = "";
    /**
     * Holds the last forecast; formatted holds the same value as text.
     */
    public double finalValue = 0;


    /**
     * Creates an instance of the TrackingError class. The constructor performs the demand smoothing and forecasting.
     * The forecast and actual demand are used to calculate a tracking error.
     *
     * @param demand the demand to use in the error forecast calculation
     */
    public TrackingError(ArrayList<Integer> demand) {
        // Initialize this object's demand array
        this.demand = demand;
        int t;

        // Step 1: Initialize the data
        ArrayList<Double> forecast = new ArrayList<Double>();       // the forecast array
        ArrayList<Double> demandChange = new ArrayList<Double>();   // the demand change ratio array
        ArrayList<Double> demandTrend = new ArrayList<Double>();    // the demand trend array

        // Step 2: Compute the forecast
        for (t = 0; t < demand.size(); t++) {
            if (t == 0) {
                if (demand.get(t) > 0) {
                    // The trend starts at alpha times the first demand (10 gives 1.0). Later it
                    // moves toward the current period's demand.
                    demandTrend.add(t, alpha * demand.get(t));
                } else {
                    demandTrend.add(t, 0.0);
                }

                // The change ratio starts at 1.0 and moves by beta toward 1 after a demand period
                // or toward 0 after an empty one. One empty period takes 1.0 to 0.95.
                demandChange.add(t, 1.0);
            } else {
                // Calculate the demand movement
                if (demand.get(t) > 0) {
                    // Demand occurred in this period
                    demandTrend.add(t, demandTrend.get(t - 1) +
                            alpha * (demand.get(t) - demandTrend.get(t - 1)));
                } else {
                    // The trend is held unchanged through periods without demand.
                    demandTrend.add(t, demandTrend.get(t - 1));
                }

                // Calculate the demand change ratio
                if (demand.get(t) > 0) {
                    // Value is 1 if demand occurred
                    demandChange.add(t, demandChange.get(t - 1) + beta * (1 - demandChange.get(t - 1)));
                } else {
                    // Value is 0 if demand hasn't occurred
                    demandChange.add(t, demandChange.get(t - 1) + beta * (0 - demandChange.get(t - 1)));
                }
            }

            // Calculate the forecast for time t+1
            forecast.add(t, demandTrend.get(t) * demandChange.get(t));
        }

        // Calculate the error between the forecast and the running mean of demand
        double sum = 0;
        ArrayList<Double> error = new ArrayList<Double>();
        for (int i = 0; i < forecast.size(); i++) {
            sum += demand.get(i);
            // This is the absolute distance from the forecast to the mean of demand 0..i. Demands
            // 10, 0 give running means 10 and 5.
            error.add(i, Math.abs(forecast.get(i) - (1.0 / (i + 1)) * sum));
        }

        for (int i = 0; i < error.size(); i++) {
            // errorSum starts at 0 and is filled only once, by this constructor.
            this.errorSum += error.get(i);
        }

        // Format the last forecast
        DecimalFormat df = new DecimalFormat("###.##");
        // An empty demand list leaves forecast empty, so this throws IndexOutOfBoundsException.
        this.formatted = String.valueOf(df.format(forecast.get(forecast.size() - 1)));

        // Set the last forecast
        this.finalValue = forecast.get(forecast.size() - 1);
    }
}
