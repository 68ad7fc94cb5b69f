// Stand-in for Google Play services auth (play-services-auth): Google sign-in. The sign-in screen is the
// stand-in SignInHubActivity, which completes with the account the host set on it (see there).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Where SignInHubActivity keeps the account it signed in, until GoogleSignInClient.signOut. */
    static final String STORE = "com.google.android.gms.signin";
    private static final int INTERNAL_ERROR = 8;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account of the last completed sign-in on this device, or null when signed out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        if (!store.getBoolean("signedIn", false)) {
            return null;
        }
        return new GoogleSignInAccount(store.getString("email", null), store.getString("idToken", null));
    }

    /** Reads the result the sign-in screen returned: the account, or an ApiException with its status. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int statusCode = data == null ? INTERNAL_ERROR : data.getIntExtra("statusCode", INTERNAL_ERROR);
        if (statusCode != 0) {
            return Tasks.forException(new ApiException(new Status(statusCode)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("idToken")));
    }
}
