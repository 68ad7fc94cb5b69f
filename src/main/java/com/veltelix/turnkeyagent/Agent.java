package com.veltelix.turnkeyagent;

import java.io.Serializable;

/**
 * One agent or provider row of a contact card or quote form. Serializable, so a list of them goes
 * into the quote form's arguments under "agentList".
 */
public final class Agent implements Serializable {

    public long id;
    public String name;
    public String email;
    public String phone;
    public double rating;
    public int reviewCount;
    public String photoUrl;
    public int promotedType;

    /**
     * The listing's own agent: shown first, checked and without the promotion banner.
     */
    public boolean primary;

    /**
     * When set on the first row, no further rows are shown after it.
     */
    public boolean stopLoop;

    public Agent() {
    }
}
