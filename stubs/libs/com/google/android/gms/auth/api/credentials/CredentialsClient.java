// Stand-in for Google Play services auth (play-services-auth): the Smart Lock credentials client.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    CredentialsClient() {
    }

    /**
     * Stops saved credentials from signing the user in by themselves. The stand-ins never sign in
     * from saved credentials, so there is nothing to stop and the task succeeds at once.
     */
    public Task<Void> disableAutoSignIn() {
        return Tasks.forResult(null);
    }
}
