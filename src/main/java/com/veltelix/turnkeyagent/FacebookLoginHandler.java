package com.veltelix.turnkeyagent;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.FacebookLoginRequest;

import java.util.Date;

/**
 * Handles the Facebook login result. The token's date is compared with the current time, and then
 * either the activity's callback is passed on or the backend login is started.
 */
final class FacebookLoginHandler implements com.facebook.t.c_2 {
    private final LoginSignupListener parent;

    @Override
    public final void a() {
        LoginSignupListener listener = parent;
        com.facebook.a_2 facebookAccessToken;
        Date now;
        facebookAccessToken = com.facebook.a_2.a();
        now = new Date();

        // check if fb login data expired
        if (now.after((facebookAccessToken.a))){
            // The token's date is already behind the current time, so facebookAccessCallback is
            // handed on and no API call is made.
            com.facebook.a_2.a(listener.activity.facebookAccessCallback);
        }
        else {
            FacebookLoginRequest request = new FacebookLoginRequest(
                    facebookAccessToken.h,
                    facebookAccessToken.d,
                    facebookAccessToken.a
            );

            // Uses the unauthenticated client, and the response goes to the activity's
            // loginCallback.
            ApiUtils.getUnauthed().facebookLogin(request).enqueue(listener.activity.loginCallback);
        }
    }

    FacebookLoginHandler(LoginSignupListener parent) {
        this.parent = parent;
    }
}
