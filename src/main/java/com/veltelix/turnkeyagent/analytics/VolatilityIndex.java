package com.veltelix.turnkeyagent.analytics;

import java.util.ArrayList;

/**
 * The VolatilityIndex class represents a time series dispersion ratio calculation.
 * The closer a time series is to being constant, the closer to zero the index becomes.
 */

public final class VolatilityIndex {

    /**
     * The historical demand
     */
    protected ArrayList<Integer> demand;

    /**
     * The squared ratio of the standard deviation to the average demand
     */
    protected double dispersionRatio = 0;

    /**
     * The average of the positive values of the streak sequence
     */
    protected double meanRunLength = 0;

    /**
     * The demand category (0, 1 or 2).
     */
    protected int category = 0;

    /**
     * Creates an instance of the VolatilityIndex class. The constructor classifies the demand.
     *
     * @param demand the demand to classify
     */
    public VolatilityIndex(ArrayList<Integer> demand) {

        // Initialize this object's demand array and a streak sequence
        this.demand = demand;
        ArrayList<Integer> streak = new ArrayList<Integer>();
        // s counts the periods since the last positive streak entry. It is updated after each add,
        // so a demand period reads the gap before it.
        int s = 1;

        // Step 1: Build a streak sequence
        for (int i = 0; i < demand.size(); i++) {
            if (i == 0) {
                if (demand.get(i) == 0) {
                    streak.add(i, 0);
                } else {
                    streak.add(i, 1);
                }
            } else {
                if (demand.get(i) > 0) {
                    if (demand.get(i - 1) > 0) {
                        streak.add(i, 1);
                    } else {
                        // For demand 5, 0, 0, 5 this records 3, the distance from the previous
                        // demand.
                        streak.add(i, s + 1);
                    }
                } else {
                    streak.add(i, 0);
                }
                if (streak.get(i - 1) > 0) {
                    s = 1;
                } else {
                    s++;
                }
            }
        }

        // Step 2: Compute the mean run length
        double sum = 0;
        int count = 0;
        for (int i = 0; i < streak.size(); i++) {
            if (streak.get(i) > 0) {
                sum += streak.get(i);
                count++;
            }
        }
        // All-zero demand gives count 0 and a NaN here. NaN fails every comparison below, so the
        // series lands in category 0.
        this.meanRunLength = sum / count;

        // Step 3: Compute the dispersion ratio
        // dispersion ratio = std dev / mean
        double stdDev = Math.sqrt(computeVariance(demand));
        sum = 0;
        for (int i = 0; i < demand.size(); i++) {
            sum += demand.get(i);
        }
        double mean = sum / demand.size();
        this.dispersionRatio = stdDev / mean;

        // Use quadratic scaling
        this.dispersionRatio = Math.pow(this.dispersionRatio, 2);

        // Step 4: Classify the demand
        if (this.meanRunLength <= 1.05) {
            // Category 2 depends only on the run length, whatever the dispersion.
            this.category = 2;
        } else if (this.dispersionRatio >= 0.5) {
            if (this.meanRunLength < 1.34) {
                // Category 1 needs a dispersion of at least 0.5 and a run length above 1.05 and
                // below 1.34.
                this.category = 1;
            } else {
                this.category = 0;
            }
        } else {
            this.category = 0;
        }
    }

    /**
     * Computes the sample variance of data.
     *
     * @param data the array of data
     * @return the sample variance of the array of data
     */
    private static double computeVariance(ArrayList<Integer> data) {
        // Get the mean
        double mean = 0.0;

        for (Integer p : data) {
            mean += p;
        }

        mean /= data.size();

        // Calculate the variance
        double variance = 0.0;

        for (Integer p : data) {
            variance += (p - mean) * (p - mean);
        }

        // This divides by n - 1, so a single value gives 0 / 0 = NaN.
        variance /= (data.size() - 1);

        return variance;
    }

    /**
     * Gets the category of demand for the time series.
     *
     * @return an integer value representing the category (0, 1 or 2)
     */
    public final int getCategory() {
        return category;
    }
}
