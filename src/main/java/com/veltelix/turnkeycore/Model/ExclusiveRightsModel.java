package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The buyer's exclusive-representation agreement attached to an offer.
 */
public class ExclusiveRightsModel implements Serializable {

    public ExclusiveRightsModel() {
    }
}
