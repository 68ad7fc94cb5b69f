// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics): log lines and non-fatal exceptions
// go to the Android log (tag "Crashlytics") instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
