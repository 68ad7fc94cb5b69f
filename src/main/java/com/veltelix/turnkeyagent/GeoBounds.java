package com.veltelix.turnkeyagent;

import java.io.Serializable;

/**
 * This class is to hold a named pair of latitude and longitude ranges.
 */
public final class GeoBounds implements Serializable {

    /**
     * This is to store the name.
     */
    String name = "";

    double minLatitude = 0.d;

    double minLongitude = 0.d;

    double maxLatitude = 0.d;

    double maxLongitude = 0.d;

    /**
     * This is the explicit zero-arg constructor for the GeoBounds class.
     */
    GeoBounds() {

    }

}
