/*
 * The constructor sets the email and password once; the class has no getters or setters, so
 * serialization or reflection reads the fields.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Body of emailLogin.
 */
public class EmailLoginRequest implements Serializable {
    private String email;
    private String password;

    public EmailLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
