/*
 * Holds one stored card's id, last four digits, CVC and expiry as read-only values. Nothing in the
 * class assigns them, so they get values only through deserialization or reflection.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A payment card on file, as the payments endpoints return it.
 */
public class CreditCard implements Serializable {
    private String id;
    private String lastFour;
    private String cvc;
    /**
     * The expiry parts are primitive ints, so an absent month or year reads as 0 rather than null.
     */
    private int expMonth;
    private int expYear;

    public CreditCard() {
    }

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getCvc() {
        return cvc;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }
}
