/*
 * Holds one buyer's contact details, amount, next event, date and tracker row as package-visible
 * fields in a Serializable record that starts with blank values.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.BuyerTrackerRow;

import java.io.Serializable;
import java.util.Date;

final class BuyerRecord
        implements Serializable
{
    long clientId;
    String title;
    String email;
    private String key;
    String address;
    double amount;
    String nextEvent;
    String country;
    String phone;
    Date date;
    BuyerTrackerRow tracker;

    BuyerRecord()
    {
        // A new record carries this fixed client id rather than zero until a caller sets its own.
        this.clientId = 12345678L;
        this.title = "";
        this.email = "";
        this.key = "";
        this.address = "";
        this.amount = 0.0;
        this.nextEvent = "";
        this.country = "";
        this.phone = "";
        // Only date and tracker start as null, so code that reads them must check for null first.
        this.date = null;
        this.tracker = null;
    }
}
