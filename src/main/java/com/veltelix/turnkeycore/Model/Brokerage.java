package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The brokerage a listing belongs to.
 */
public class Brokerage implements Serializable {
    private String name;

    public Brokerage() {
    }

    public String getName() {
        return name;
    }
}
