/*
 * Holds an overall walk score and seven per-category scores as floats. They are given all at once
 * through the eight-argument constructor or left at 0 by the no-arg one, and are read through
 * getters only.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Walk scores of a place, overall and per kind of destination, each from 0 (nothing within walking
 * distance) to 1.
 */
public class WalkabilityItem implements Serializable {
    private float walkScore;
    private float restaurants;
    private float groceries;
    private float errands;
    private float schools;
    private float shopping;
    private float nightLife;
    private float parks;

    public WalkabilityItem() {
    }

    /**
     * All eight parameters are floats, so swapping two of them still compiles. The order is the
     * overall score, then restaurants, groceries, errands, schools, shopping, nightLife and parks.
     */
    public WalkabilityItem(float walkScore, float restaurants, float groceries, float errands, float schools,
                           float shopping, float nightLife, float parks) {
        this.walkScore = walkScore;
        this.restaurants = restaurants;
        this.groceries = groceries;
        this.errands = errands;
        this.schools = schools;
        this.shopping = shopping;
        this.nightLife = nightLife;
        this.parks = parks;
    }

    public float getWalkScore() {
        return walkScore;
    }

    public float getRestaurants() {
        return restaurants;
    }

    public float getGroceries() {
        return groceries;
    }

    public float getErrands() {
        return errands;
    }

    public float getSchools() {
        return schools;
    }

    public float getShopping() {
        return shopping;
    }

    public float getNightLife() {
        return nightLife;
    }

    public float getParks() {
        return parks;
    }
}
