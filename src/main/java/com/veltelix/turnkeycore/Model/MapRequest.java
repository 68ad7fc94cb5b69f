/*
 * Holds the area and filters for a map search in an object that only MapRequestBuilder can create,
 * because the constructor is private. The builder collects values through chained calls, and
 * build() copies every field into a new request in one step.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Body of the map search: the area to search and the filters to apply. A null bound leaves that
 * side of a range open. Built with MapRequestBuilder.
 */
public class MapRequest implements Serializable {
    /**
     * Stays null unless bounds() was called on the builder.
     */
    private Bounds bounds;
    private Double minPrice;
    private Double maxPrice;
    private Integer minSqft;
    private Integer maxSqft;
    private Double minBeds;
    private Double maxBeds;
    private Double minBaths;
    private Double maxBaths;
    private ArrayList<PropertyType> propertyTypes;
    private ArrayList<ListingType> listingTypes;
    private Date listedAfter;
    private String searchString;

    /**
     * Copies each field as it stands at build time. Later setter calls on the same builder do not
     * change an already built request's number, string or bounds fields. The lists and Date are
     * the objects the caller passed, so two requests built from one builder share them.
     */
    private MapRequest(MapRequestBuilder builder) {
        this.bounds = builder.bounds;
        this.minPrice = builder.minPrice;
        this.maxPrice = builder.maxPrice;
        this.minSqft = builder.minSqft;
        this.maxSqft = builder.maxSqft;
        this.minBeds = builder.minBeds;
        this.maxBeds = builder.maxBeds;
        this.minBaths = builder.minBaths;
        this.maxBaths = builder.maxBaths;
        this.propertyTypes = builder.propertyTypes;
        this.listingTypes = builder.listingTypes;
        this.listedAfter = builder.listedAfter;
        this.searchString = builder.searchString;
    }

    /**
     * Each call sets one part of the request and returns the builder; build() makes the request.
     */
    public static class MapRequestBuilder {
        private Bounds bounds;
        private Double minPrice;
        private Double maxPrice;
        private Integer minSqft;
        private Integer maxSqft;
        private Double minBeds;
        private Double maxBeds;
        private Double minBaths;
        private Double maxBaths;
        private ArrayList<PropertyType> propertyTypes;
        private ArrayList<ListingType> listingTypes;
        private Date listedAfter;
        private String searchString;

        public MapRequestBuilder() {
        }

        public MapRequestBuilder bounds(Bounds bounds) {
            this.bounds = bounds;
            return this;
        }

        /**
         * Both ends are set together, so passing null for one end clears any earlier value there.
         * For example, priceRange(200000.0, null) leaves the upper end open. No check is made that
         * min is at most max.
         */
        public MapRequestBuilder priceRange(Double min, Double max) {
            this.minPrice = min;
            this.maxPrice = max;
            return this;
        }

        public MapRequestBuilder sqftRange(Integer min, Integer max) {
            this.minSqft = min;
            this.maxSqft = max;
            return this;
        }

        /**
         * Beds and baths take Double, so fractional values such as 1.5 can be given, unlike the
         * Integer square-footage range.
         */
        public MapRequestBuilder bedRange(Double min, Double max) {
            this.minBeds = min;
            this.maxBeds = max;
            return this;
        }

        public MapRequestBuilder bathRange(Double min, Double max) {
            this.minBaths = min;
            this.maxBaths = max;
            return this;
        }

        /**
         * The given list is stored as is, not copied, so later changes to it show up in the
         * request.
         */
        public MapRequestBuilder propertyTypes(ArrayList<PropertyType> propertyTypes) {
            this.propertyTypes = propertyTypes;
            return this;
        }

        public MapRequestBuilder listingTypes(ArrayList<ListingType> listingTypes) {
            this.listingTypes = listingTypes;
            return this;
        }

        public MapRequestBuilder listedAfter(Date listedAfter) {
            this.listedAfter = listedAfter;
            return this;
        }

        public MapRequestBuilder searchString(String searchString) {
            this.searchString = searchString;
            return this;
        }

        /**
         * No field is required or validated, so a fresh builder yields a request with every field
         * null.
         */
        public MapRequest build() {
            return new MapRequest(this);
        }
    }
}
