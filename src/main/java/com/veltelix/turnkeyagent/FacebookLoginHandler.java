/*
 * Runs when a Facebook Graph request finishes and turns the current Facebook access token into a
 * login call to the backend. An expired token is refreshed instead, with the result going to the
 * activity's facebookAccessCallback. A valid token is sent with its user id, token string and
 * expiry date.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.FacebookLoginRequest;

import java.util.Date;

final class FacebookLoginHandler implements com.facebook.GraphRequest.GraphJSONObjectCallback {
    private final LoginSignupActivity parent;

    @Override
    public final void onCompleted(org.json.JSONObject object, com.facebook.GraphResponse response) {
        LoginSignupActivity activity = parent;
        com.facebook.AccessToken facebookAccessToken;
        Date now;
        facebookAccessToken = com.facebook.AccessToken.getCurrentAccessToken();
        now = new Date();

        // check if fb login data expired
        if (now.after((facebookAccessToken.getExpires()))){
            com.facebook.AccessToken.refreshCurrentAccessTokenAsync(activity.facebookAccessCallback);
        }
        else {
            FacebookLoginRequest request = new FacebookLoginRequest(
                    facebookAccessToken.getUserId(),
                    facebookAccessToken.getToken(),
                    facebookAccessToken.getExpires()
            );

            // Uses the unauthenticated client, and the response goes to the activity's own
            // Callback<AuthResult>.
            ApiUtils.getUnauthed().facebookLogin(request).enqueue(activity);
        }
    }

    FacebookLoginHandler(LoginSignupActivity parent) {
        this.parent = parent;
    }
}
