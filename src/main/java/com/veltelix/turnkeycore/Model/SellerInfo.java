/*
 * Holds a seller's name, phone, preference text and a SellerProgressData with the seller's event
 * flags. The no-arg constructor leaves all four null, so callers of getEvents must allow for null.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A seller client: contact details, preference and progress events.
 */
public class SellerInfo implements Serializable {
    private String name;
    private String phone;
    private String sellerPreference;
    private SellerProgressData events;

    public SellerInfo() {
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSellerPreference() {
        return sellerPreference;
    }

    public SellerProgressData getEvents() {
        return events;
    }
}
