package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Answer of the login, verify and renew calls. authresult is "verify" when the email still has to be
 * confirmed and "login" when token holds a session token valid until expires; message explains a
 * refusal.
 */
public class AuthResult implements Serializable {
    private String authresult;
    private String token;
    private Calendar expires;
    private String message;

    public AuthResult() {
    }

    public String getAuthresult() {
        return authresult;
    }

    public String getToken() {
        return token;
    }

    public Calendar getExpires() {
        return expires;
    }

    public String getMessage() {
        return message;
    }
}
