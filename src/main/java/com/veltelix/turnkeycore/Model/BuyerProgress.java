package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A buyer's progress on one purchase, with the agent helping on it.
 */
public class BuyerProgress implements Serializable {
    private long agent;
    private BuyerProgressData progress;

    public BuyerProgress() {
    }

    public long getAgent() {
        return agent;
    }

    public BuyerProgressData getProgress() {
        return progress;
    }
}
