// Stand-in for Google Play services auth (play-services-auth): a signed-in Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    /** Null unless the sign-in requested the email. */
    public String getEmail() {
        return email;
    }

    /** Null unless the sign-in requested an ID token. */
    public String getIdToken() {
        return idToken;
    }
}
