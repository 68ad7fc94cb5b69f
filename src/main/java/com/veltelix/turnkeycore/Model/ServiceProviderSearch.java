package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Body of serviceProviderQuery: the area, and optionally a category, to search in.
 */
public class ServiceProviderSearch implements Serializable {
    private Bounds bounds;
    private Long category;

    public ServiceProviderSearch(Bounds bounds) {
        this.bounds = bounds;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setCategory(Long category) {
        this.category = category;
    }
}
