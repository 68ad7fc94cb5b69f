package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The seller's property disclosure statement attached to an offer.
 */
public class SpdsModel implements Serializable {

    public SpdsModel() {
    }
}
