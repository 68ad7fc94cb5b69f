// Stand-in for Google Play services auth (play-services-auth): starts a Google sign-in and signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** Opens the sign-in screen; start it for a result and read that with GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class)
                .putExtra("emailRequested", options.emailRequested)
                .putExtra("idTokenRequested", options.idTokenRequested);
    }

    /** Forgets the signed-in account. */
    public Task<Void> signOut() {
        activity.getSharedPreferences(GoogleSignIn.STORE, Context.MODE_PRIVATE).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
