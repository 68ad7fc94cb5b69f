/*
 * Holds a buyer's survey answers in plain fields that have only getters, so their values arrive
 * when the object is deserialized.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A buyer's answers to the home-search survey: budget, wishes, important places and priorities.
 */
public class AccountSurvey implements Serializable {
    /**
     * Maps a survey item name to its score. It starts empty rather than null, and the getter hands
     * out this same map, so changes made through it alter the survey.
     */
    private HashMap<String,Double> maslowSurveyResults = new HashMap<>();
    private double desiredBudget;
    /**
     * The desired sizes are doubles, so bed and bath counts may hold fractions such as 2.5 baths.
     */
    private double desiredSqFtLow;
    private double desiredBeds;
    private double desiredBaths;
    private double desiredLatitude;
    private double desiredLongitude;
    /**
     * Each Place starts as a new empty object, so on a freshly built survey the getters return a
     * Place rather than null.
     */
    private Place work1 = new Place();
    private Place work2 = new Place();
    private Place poi1 = new Place();
    private Place poi2 = new Place();
    private Place poi3 = new Place();

    public AccountSurvey() {
    }

    public HashMap<String,Double> getMaslowSurveyResults() {
        return maslowSurveyResults;
    }

    public double getDesiredBudget() {
        return desiredBudget;
    }

    public double getDesiredSqFtLow() {
        return desiredSqFtLow;
    }

    public double getDesiredBeds() {
        return desiredBeds;
    }

    public double getDesiredBaths() {
        return desiredBaths;
    }

    public double getDesiredLatitude() {
        return desiredLatitude;
    }

    public double getDesiredLongitude() {
        return desiredLongitude;
    }

    public Place getWork1() {
        return work1;
    }

    public Place getWork2() {
        return work2;
    }

    public Place getPoi1() {
        return poi1;
    }

    public Place getPoi2() {
        return poi2;
    }

    public Place getPoi3() {
        return poi3;
    }

    /**
     * A place the buyer named in the survey. A latitude of 0 means no place was given.
     */
    public static class Place implements Serializable {
        /**
         * Starts as empty text instead of null, so the address of a new Place can be read without
         * a null check.
         */
        private String address = "";
        private double latitude;
        private double longitude;

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
