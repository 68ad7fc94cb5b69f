package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * One seller client in the agent's tracker: the seller and the seller's latest progress.
 */
public class SellerTrackerRow implements Serializable {
    private Entity<SellerInfo> sellerInfo;
    private SellerProgress sellerProgress;

    public SellerTrackerRow() {
    }

    public Entity<SellerInfo> getSellerInfo() {
        return sellerInfo;
    }

    public SellerProgress getSellerProgress() {
        return sellerProgress;
    }
}
