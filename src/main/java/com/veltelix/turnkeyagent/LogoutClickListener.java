package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.veltelix.turnkeyagent.API.ApiUtils;

/**
 * Clears the stored authorization and signs out of the sign-in client, then ends the task whether
 * the sign-out succeeds or fails.
 */
final class LogoutClickListener implements DialogInterface.OnClickListener {

    /**
     * This activity supplies the context for each sign-out step and is the one finished afterward.
     */
    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final Activity activity = this.activity;

        com.facebook.login.m.a();
        com.facebook.login.m.b();

        // Remove the current authorization from storage
        ApiUtils.removeAuthorized(activity);

        final com.google.android.gms.auth.api.credentials.c_2 options =
                new com.google.android.gms.auth.api.credentials.c_2.a_2().b();

        final com.google.android.gms.common.api.e googleApiClient =
                new com.google.android.gms.auth.api.credentials.b_2(activity, options);

        com.google.android.gms.common.internal.ai.a(
                com.google.android.gms.auth.api.a_2.g.a(googleApiClient.g_3));

        // Set the options for Google Sign-In
        final GoogleSignInOptions signInOptions = new GoogleSignInOptions.a_2(
                GoogleSignInOptions.f)
                .b().c();

        final com.google.android.gms.auth.api.signin.c_2 signInClient =
                com.google.android.gms.auth.api.signin.a_2.a(activity, signInOptions);

        // Close the app once the sign-out completes or fails
        signInClient.b().a(activity, new LogoutCompleteListener(activity));

        // Both listeners end in finishAffinity, so the user leaves the app whichever callback
        // fires.
        signInClient.b().a(activity, new LogoutFailureListener(activity));

    }

    // Constructor
    LogoutClickListener(final Activity activity) {
        this.activity = activity;
    }

}
