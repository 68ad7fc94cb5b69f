package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Body of googleLogin: the Google ID token.
 */
public class GoogleLoginRequest implements Serializable {
    private String idToken;

    public GoogleLoginRequest(String idToken) {
        this.idToken = idToken;
    }
}
