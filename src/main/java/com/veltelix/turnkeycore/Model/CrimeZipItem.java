/*
 * Holds one area's crime figures: a city, a population and one int count per crime category. The
 * fields are set either all at once by the full constructor or, through the empty constructor, by
 * deserialization. After that they are read back only through the getters.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Crime counts for one city or zip area, with its population. The population is a float so that
 * counts divided by it give rates, not whole numbers.
 */
public class CrimeZipItem implements Serializable {
    private String city;
    /**
     * Dividing a count by this gives a rate. For example, 120 violent crimes in a population of
     * 40000 gives 0.003, which is 3 per 1000.
     */
    private float population;
    private int violentCrime;
    private int murder;
    private int rape;
    private int robbery;
    private int aggravatedAssault;
    private int propertyCrime;
    private int burglary;
    private int larceny;
    private int motorVehicle;

    public CrimeZipItem() {
    }

    /**
     * The arguments are assigned in declaration order. Nine of them are ints, so swapping two
     * compiles without error and silently files a count under the wrong category.
     */
    public CrimeZipItem(String city, float population, int violentCrime, int murder, int rape, int robbery,
                        int aggravatedAssault, int propertyCrime, int burglary, int larceny, int motorVehicle) {
        this.city = city;
        this.population = population;
        this.violentCrime = violentCrime;
        this.murder = murder;
        this.rape = rape;
        this.robbery = robbery;
        this.aggravatedAssault = aggravatedAssault;
        this.propertyCrime = propertyCrime;
        this.burglary = burglary;
        this.larceny = larceny;
        this.motorVehicle = motorVehicle;
    }

    public String getCity() {
        return city;
    }

    public float getPopulation() {
        return population;
    }

    public int getViolentCrime() {
        return violentCrime;
    }

    public int getMurder() {
        return murder;
    }

    public int getRape() {
        return rape;
    }

    public int getRobbery() {
        return robbery;
    }

    public int getAggravatedAssault() {
        return aggravatedAssault;
    }

    public int getPropertyCrime() {
        return propertyCrime;
    }

    public int getBurglary() {
        return burglary;
    }

    public int getLarceny() {
        return larceny;
    }

    public int getMotorVehicle() {
        return motorVehicle;
    }
}
