/*
 * Wraps a single password string. The no-arg constructor leaves it null, and the other constructor
 * sets it.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Body of setPassword.
 */
public class SetPasswordBody implements Serializable {
    private String password;

    public SetPasswordBody() {
    }

    public SetPasswordBody(String password) {
        this.password = password;
    }
}
