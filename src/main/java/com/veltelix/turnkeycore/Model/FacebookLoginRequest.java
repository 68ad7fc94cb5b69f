package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Date;

/**
 * Body of facebookLogin: the Facebook user id, access token and its expiry.
 */
public class FacebookLoginRequest implements Serializable {
    private String userId;
    private String token;
    private Date expires;

    public FacebookLoginRequest(String userId, String token, Date expires) {
        this.userId = userId;
        this.token = token;
        this.expires = expires;
    }
}
