package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.BuyerTrackerRow;

import java.io.Serializable;
import java.util.Date;

final class BuyerRecord
        implements Serializable
{
    long serial;
    String title;
    String description;
    private String key;
    String address;
    double amount;
    String city;
    String country;
    String phone;
    Date date;
    BuyerTrackerRow tracker;

    /**
     * Every string starts empty rather than null, and amount starts at 0.0. date and tracker stay
     * null until assigned.
     */
    BuyerRecord()
    {
        this.serial = 12345678L;
        this.title = "";
        this.description = "";
        this.key = "";
        this.address = "";
        this.amount = 0.0;
        this.city = "";
        this.country = "";
        this.phone = "";
        this.date = null;
        this.tracker = null;
    }
}
