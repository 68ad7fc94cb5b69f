/*
 * Holds search criteria as strings, plus an optional MapResponse listing. The constructor leaves
 * text fields empty and sets minimum beds, baths and garages to "1"; listing starts null.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.MapResponse;

final class SearchFilter2 {
    String keyword;
    private String city;
    private String state;
    String location;
    private String zipCode;
    private String county;
    String minBeds;
    String minBaths;
    String minGarages;
    String propertyType;
    String sortOrder;
    String status;
    MapResponse listing;

    public SearchFilter2() {
        this.keyword = "";
        this.city = "";
        this.state = "";
        this.location = "";
        this.zipCode = "";
        this.county = "";
        this.minBeds = "1";
        this.minBaths = "1";
        this.minGarages = "1";
        this.propertyType = "";
        this.sortOrder = "";
        this.status = "";
    }
}
