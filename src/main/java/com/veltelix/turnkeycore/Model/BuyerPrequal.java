/*
 * Holds a prequalification letter's lender, amount and expiry, read through getters and filled
 * when the object is deserialized.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A buyer's prequalification letter: lender, approved amount and expiry.
 */
public class BuyerPrequal implements Serializable {
    private String lender;
    private double approvalAmount;
    /**
     * The getter returns this same Calendar, so changing it through the getter changes this
     * letter.
     */
    private Calendar validUntil;

    public BuyerPrequal() {
    }

    public String getLender() {
        return lender;
    }

    public double getApprovalAmount() {
        return approvalAmount;
    }

    public Calendar getValidUntil() {
        return validUntil;
    }
}
