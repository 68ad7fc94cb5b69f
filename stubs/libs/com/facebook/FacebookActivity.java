// Stand-in for the Facebook SDK (facebook-core): the Facebook login screen. It logs in at once as the user
// the host set through setLogin (that token and profile become current), and cancels when none is set.
// Host's hook, not part of the published API: FacebookActivity.setLogin(userId, token, expires, firstName,
// lastName), called by a test or the start before the login screen opens; a null userId removes the login.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.Date;

public class FacebookActivity extends Activity {
    static AccessToken loginToken;
    private static Profile loginProfile;

    /** The host's hook: the Facebook user, token and token expiry a login completes with. */
    public static void setLogin(String userId, String token, Date expires, String firstName, String lastName) {
        loginToken = userId == null ? null : new AccessToken(token, userId, expires);
        loginProfile = userId == null ? null : new Profile(userId, firstName, lastName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loginToken == null) {
            setResult(RESULT_CANCELED);
        } else {
            AccessToken.setCurrentAccessToken(loginToken);
            Profile.setCurrentProfile(loginProfile);
            setResult(RESULT_OK);
        }
        finish();
    }
}
