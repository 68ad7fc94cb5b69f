/*
 * Carries a plan's name, cost, start and renewal times and the recur flag, read through getters
 * only. The no-arg constructor leaves the references null, planCost at 0.0 and recur false.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The account's current plan: name, cost, start, renewal date and whether it renews.
 */
public class SubscriptionStatus implements Serializable {
    private String planName;
    private double planCost;
    private Calendar started;
    private Calendar renewsAt;
    private boolean recur;

    public SubscriptionStatus() {
    }

    public String getPlanName() {
        return planName;
    }

    public double getPlanCost() {
        return planCost;
    }

    public Calendar getStarted() {
        return started;
    }

    public Calendar getRenewsAt() {
        return renewsAt;
    }

    public boolean isRecur() {
        return recur;
    }
}
