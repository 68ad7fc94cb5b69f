package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * The signed-in user's account, as the backend returns it from getMyAccount.
 */
public class Account implements Serializable {
    private Long id;
    private String email;
    private boolean hasAgentInfo;

    public Account() {
    }

    public Long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public boolean isHasAgentInfo() {
        return hasAgentInfo;
    }

    public void setHasAgentInfo(boolean hasAgentInfo) {
        this.hasAgentInfo = hasAgentInfo;
    }
}
