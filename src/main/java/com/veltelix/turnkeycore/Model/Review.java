/*
 * Holds one review with the ids of the provider and of the user, a name, a description, a star
 * rating and a creation date. The two ids can only be set, while name, description, stars and
 * created can be both set and read.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Date;

/**
 * A review of a service provider or an agent.
 */
public class Review implements Serializable {
    private long serviceProvider;
    private long user;
    private String name;
    private String description;
    /**
     * Stays 0 until setStars is called.
     */
    private float stars;
    private Date created;

    public Review() {
    }

    public void setServiceProvider(long serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }
}
