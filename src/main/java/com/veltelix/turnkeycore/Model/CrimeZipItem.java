package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Crime counts for one city or zip area, with its population.
 */
public class CrimeZipItem implements Serializable {
    private String city;
    private int population;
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

    public String getCity() {
        return city;
    }

    public int getPopulation() {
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
