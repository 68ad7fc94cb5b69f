// Stand-in for Google Play services auth (play-services-auth): the Google sign-in screen. It signs in at
// once with the account the host set through setAccount, and fails (status 12500) when none is set.
// Host's hook, not part of the published API: SignInHubActivity.setAccount(email, idToken), called by a
// test or the start before the sign-in screen opens; setAccount(null, null) removes the account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    private static final int SIGN_IN_FAILED = 12500;

    private static String accountEmail;
    private static String accountIdToken;

    /** The host's hook: the Google account a sign-in completes with. */
    public static void setAccount(String email, String idToken) {
        accountEmail = email;
        accountIdToken = idToken;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (accountEmail == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("statusCode", SIGN_IN_FAILED));
        } else {
            // The account carries what the sign-in asked for; it is kept (read by
            // GoogleSignIn.getLastSignedInAccount) until GoogleSignInClient.signOut.
            String email = getIntent().getBooleanExtra("emailRequested", false) ? accountEmail : null;
            String idToken = getIntent().getBooleanExtra("idTokenRequested", false) ? accountIdToken : null;
            getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
                    .putBoolean("signedIn", true).putString("email", email).putString("idToken", idToken).apply();
            setResult(RESULT_OK, new Intent().putExtra("statusCode", 0).putExtra("email", email).putExtra("idToken", idToken));
        }
        finish();
    }
}
