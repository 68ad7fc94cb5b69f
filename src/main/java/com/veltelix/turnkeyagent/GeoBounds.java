package com.veltelix.turnkeyagent;

import java.io.Serializable;

/**
 * This class is to hold one scenario of the radar search.
 */
public final class GeoBounds implements Serializable {

    /**
     * This is to store the description.
     */
    String description = "";

    double homeGrowthRate = 0.d;

    double probability = 0.d;

    double rentGrowthRate = 0.d;

    double occupancy = 0.d;

    /**
     * This is the explicit zero-arg constructor for the GeoBounds class.
     */
    GeoBounds() {

    }

}
