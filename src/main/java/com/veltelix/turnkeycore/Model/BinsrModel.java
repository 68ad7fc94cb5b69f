package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The buyer's inspection notice and seller's response attached to an offer.
 */
public class BinsrModel implements Serializable {

    public BinsrModel() {
    }
}
