package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.MapResponse;

import java.io.Serializable;

/**
 * Serializable snapshot of the map search. mapResponse must be Serializable too, or writing this
 * object throws NotSerializableException. Weights start at 1.0 and page starts at 1.
 * As a comparable of the price estimate it also keeps the confidence level of the search round that
 * found it, its share of the estimate (weight), a status (1 for sale, which the For Sale tab lists;
 * 0 sold, which the Recently Sold tab lists) and its garage count as text ("" when unknown).
 */
public final class MapSearchState implements Serializable {
    MapResponse mapResponse;
    String streetName;
    private String searchText = "";
    private String lastSearchText = "";
    String selectedId = "";
    String city = "";
    private double minLatitude = 0.0d;
    private double maxLatitude = 0.0d;
    private double minLongitude = 0.0d;
    private double maxLongitude = 0.0d;
    private double zoom = 0.0d;
    String label = "";
    int page = 1;
    String sortOrder = "";
    double scrollX = 0.0d;
    double scale = 1.0d;
    double tilt = 1.0d;
    private double weightPrice = 1.0d;
    private double weightSize = 1.0d;
    private double weightBeds = 1.0d;
    private double weightBaths = 1.0d;
    private double weightAge = 1.0d;
    private double weightDistance = 1.0d;
    private double weightScore = 1.0d;
    /** Match level of a comparable: "High", "Medium", "Low" or "No Info". */
    String confidence = "";
    /** Weight set from the match level. */
    double weight = 0.0d;
    int status = 1;
    String garages = "";
}
