package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Body of searchAgents: the map area to look for agents in.
 */
public class AgentSearch implements Serializable {
    private Bounds bounds;

    public AgentSearch(Bounds bounds) {
        this.bounds = bounds;
    }

    public Bounds getBounds() {
        return bounds;
    }
}
