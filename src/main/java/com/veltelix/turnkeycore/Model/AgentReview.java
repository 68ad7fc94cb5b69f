package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Date;

/**
 * A review of an agent, as listed on the agent's reviews.
 */
public class AgentReview implements Serializable {
    private String name;
    private String description;
    private double stars;
    private Date created;

    public AgentReview() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getStars() {
        return stars;
    }

    public Date getCreated() {
        return created;
    }
}
