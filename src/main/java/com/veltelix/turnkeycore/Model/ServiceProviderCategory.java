/*
 * Pairs a category id with its name; both are read-only here and start as 0 and null.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A category of service providers.
 */
public class ServiceProviderCategory implements Serializable {
    private long id;
    private String name;

    public ServiceProviderCategory() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
