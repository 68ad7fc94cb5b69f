/*
 * Pairs a property address with its SellerProgressData; both stay null until filled, since the
 * no-arg constructor sets nothing.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A seller's progress on selling one property.
 */
public class SellerProgress implements Serializable {
    private String address;
    private SellerProgressData progress;

    public SellerProgress() {
    }

    public String getAddress() {
        return address;
    }

    public SellerProgressData getProgress() {
        return progress;
    }
}
