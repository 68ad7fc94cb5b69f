package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Walk scores of a place, overall and per kind of destination.
 */
public class WalkabilityItem implements Serializable {
    private int walkScore;
    private int restaurants;
    private int groceries;
    private int errands;
    private int schools;
    private int shopping;
    private int nightLife;
    private int parks;

    public WalkabilityItem() {
    }

    public int getWalkScore() {
        return walkScore;
    }

    public int getRestaurants() {
        return restaurants;
    }

    public int getGroceries() {
        return groceries;
    }

    public int getErrands() {
        return errands;
    }

    public int getSchools() {
        return schools;
    }

    public int getShopping() {
        return shopping;
    }

    public int getNightLife() {
        return nightLife;
    }

    public int getParks() {
        return parks;
    }
}
