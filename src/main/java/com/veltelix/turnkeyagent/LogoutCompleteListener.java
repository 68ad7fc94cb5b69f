/*
 * Ends the app after the Google sign-out task finishes, by finishing the activity and those below
 * it in its task.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.util.Log;

final class LogoutCompleteListener implements com.google.android.gms.tasks.OnCompleteListener {

    /**
     * This is the activity within which this class will function.
     */
    private final Activity activity;

    @Override
    public final void onComplete(final com.google.android.gms.tasks.Task task) {

        // The task is not inspected, so a failed sign-out also closes the app.
        Log.d("logout", "onComplete");

        activity.finishAffinity();

    }

    LogoutCompleteListener(final Activity activity) {
        this.activity = activity;
    }

}
