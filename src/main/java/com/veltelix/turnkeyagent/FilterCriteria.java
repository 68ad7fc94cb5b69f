package com.veltelix.turnkeyagent;

/**
 *  This class is to encapsulate the criteria by which to filter services.
 */
public final class FilterCriteria {

    /**
     * This is to store the procedure through which sorting
     * services will be performed.
     */
    String sortOrder = "1";

    /**
     * This is to store the sorting criteria.
     */
    String sortPreference = "no preference";

    /**
     * This is to store the radius to search and compare within.
     */
    double radiusKm = 0.0d;

    /**
     * This is to store the timestamp for an operation.
     */
    private long timestamp;

    /**
     * This is the explicit zero-argument constructor
     * for the FilterCriteria class.
     */
    FilterCriteria() {

    }

}
