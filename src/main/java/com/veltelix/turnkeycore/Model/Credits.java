/*
 * Carries the account's remaining plan allowances as counts that can only be read; their values
 * arrive through deserialization.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * What is left of the account's plan allowances.
 */
public class Credits implements Serializable {
    /**
     * This is an Integer, unlike the int counts below, so an absent value stays null, and unboxing
     * it into an int throws NullPointerException. The int counts read 0 when absent.
     */
    private Integer remainingPremiumListingsAgent;
    private int agentAdViews;
    private int reportsAgent;
    private int providerAdViews;

    public Credits() {
    }

    public Integer getRemainingPremiumListingsAgent() {
        return remainingPremiumListingsAgent;
    }

    public int getAgentAdViews() {
        return agentAdViews;
    }

    public int getReportsAgent() {
        return reportsAgent;
    }

    public int getProviderAdViews() {
        return providerAdViews;
    }
}
