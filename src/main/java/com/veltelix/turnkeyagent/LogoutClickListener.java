/*
 * Signs the user out of each login path when a dialog button is pressed, then closes the app. The
 * Facebook session and stored API authorization are cleared first, Smart Lock auto sign-in is
 * turned off, and Google sign-out runs as a task whose listeners finish the activity stack.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.veltelix.turnkeyagent.API.ApiUtils;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final Activity activity = this.activity;

        LoginManager.getInstance().logOut();

        // Remove the current authorization from storage
        ApiUtils.removeAuthorized(activity);

        final CredentialsOptions options =
                new CredentialsOptions.Builder().build();

        final CredentialsClient googleApiClient =
                Credentials.getClient(activity, options);

        // Stops Smart Lock from signing the user back in automatically on a later launch.
        googleApiClient.disableAutoSignIn();

        // Set the options for Google Sign-In
        final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        final GoogleSignInClient signInClient =
                GoogleSignIn.getClient(activity, signInOptions);

        // Close the app once the sign-out completes or fails
        final Task<Void> signOutTask = signInClient.signOut();
        // Both listeners are bound to the activity, so they are dropped if it stops first; a
        // failed task also fires the completion listener, so finishAffinity can run twice.
        signOutTask.addOnCompleteListener(activity, new LogoutCompleteListener(activity));

        signOutTask.addOnFailureListener(activity, new LogoutFailureListener(activity));

    }

    // Constructor
    LogoutClickListener(final Activity activity) {
        this.activity = activity;
    }

}
