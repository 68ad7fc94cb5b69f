// Stand-in for the Facebook SDK (facebook-core): holds the application context. The real SDK initializes
// itself through a content provider at start-up; with the stand-in the host (the start, the tests) calls
// sdkInitialize(application) itself.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
