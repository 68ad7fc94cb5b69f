/*
 * Bundles a buyer's details with nested survey answers and progress flags, all exposed through
 * getters only and filled when the object is deserialized.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A buyer client: contact details, experience, finances, survey answers and progress events.
 */
public class BuyerInfo implements Serializable {
    private String name;
    private String phone;
    private int realEstateExperience;
    /**
     * Income and monthly debt are plain doubles, with no unit or period stated in this class.
     */
    private double income;
    private double monthlyDebt;
    /**
     * Starts null, unlike the Places inside AccountSurvey, so callers check for null before
     * reading answers.
     */
    private AccountSurvey survey;
    private BuyerProgressData events;

    public BuyerInfo() {
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRealEstateExperience() {
        return realEstateExperience;
    }

    public double getIncome() {
        return income;
    }

    public double getMonthlyDebt() {
        return monthlyDebt;
    }

    public AccountSurvey getSurvey() {
        return survey;
    }

    public BuyerProgressData getEvents() {
        return events;
    }
}
