/*
 * Logs a failed Google sign-out and still closes the app, so a failure does not leave the user
 * signed in on screen.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.util.Log;

final class LogoutFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    private final Activity activity;

    @Override
    public final void onFailure(Exception e) {

        Log.d("logout", "onFailure");

        activity.finishAffinity();

    }

    LogoutFailureListener(final Activity activity) {
        this.activity = activity;
    }

}
