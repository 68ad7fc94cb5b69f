package com.veltelix.turnkeyagent;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A host activity that lends its Firebase analytics instance to its fragments.
 */
public interface BaseActivity {
    FirebaseAnalytics getAnalytics();
}
